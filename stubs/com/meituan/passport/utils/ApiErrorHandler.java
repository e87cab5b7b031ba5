// Stand-in for the passport (sign-in) SDK's follow-up of server error codes: the passport server and
// its follow-up pages are not rebuilt here, so each error code is written to logcat and reset does
// nothing.
package com.meituan.passport.utils;

import android.app.Activity;
import android.util.Log;

public class ApiErrorHandler {
    private static final ApiErrorHandler INSTANCE = new ApiErrorHandler();

    public static ApiErrorHandler getInstance() {
        return INSTANCE;
    }

    public void handle(Activity activity, int code) {
        Log.w("ApiErrorHandler", "passport error " + code + " on " + activity);
    }

    public void reset(Activity activity) {
    }
}
