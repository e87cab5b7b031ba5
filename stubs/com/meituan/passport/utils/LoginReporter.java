// Stand-in for the passport (sign-in) SDK's login event reporter: no statistics channel here, so each
// event is written to logcat with its page's activity and values.
package com.meituan.passport.utils;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class LoginReporter {
    private static final LoginReporter INSTANCE = new LoginReporter();

    public static LoginReporter getInstance() {
        return INSTANCE;
    }

    private void log(String event, Activity activity, Object... values) {
        Log.i("LoginReporter", event + " " + activity + " " + Arrays.toString(values));
    }

    public void reportPageView(Activity activity, int page, int operatorType) {
        log("pageView", activity, page, operatorType);
    }

    public void reportLoginClick(Activity activity, boolean agreed, String loginName) {
        log("loginClick", activity, agreed, loginName);
    }

    public void report(Activity activity, String operator, String scene) {
        log("report", activity, operator, scene);
    }

    public void report(Activity activity, int code, String operator, String scene) {
        log("report", activity, code, operator, scene);
    }

    public void reportError(Activity activity, String operator, String scene, int code) {
        log("error", activity, operator, scene, code);
    }

    public void reportResult(Activity activity, int result, String operator, String scene) {
        log("result", activity, result, operator, scene);
    }

    public void reportLogin(Activity activity, String operator, String scene) {
        log("login", activity, operator, scene);
    }

    public void reportSuccess(Activity activity, String operator, String scene, int result) {
        log("success", activity, operator, scene, result);
    }
}
