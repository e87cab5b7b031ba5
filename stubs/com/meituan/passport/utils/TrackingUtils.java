// Stand-in for the passport (sign-in) SDK's click/view tracking: no statistics channel here, so each
// event (bid, cid, values) is written to logcat.
package com.meituan.passport.utils;

import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.Map;

public class TrackingUtils {
    public static void track(Fragment fragment, String bid, String cid) {
        track(fragment, bid, cid, null);
    }

    public static void track(Fragment fragment, String bid, String cid, Map<String, Object> values) {
        Log.i("TrackingUtils", bid + " " + cid + " " + values);
    }
}
