// Stand-in for the Skyeye monitor SDK's reporter (com.sankuai.meituan.skyeye.library.core.SkyeyeReporter),
// written from the app's calls: no Skyeye server here, so each success or failure report is kept in
// memory and written to logcat.
package com.sankuai.meituan.skyeye.library.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SkyeyeReporter {
    /** Each report as {biz, event, tag, description (null on success), extras}. */
    public static final List<Object[]> reports = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void reportSuccess(String biz, String event, String tag, Map<String, Object> extras) {
        reports.add(new Object[]{biz, event, tag, null, extras});
        Log.i("Skyeye", biz + " " + event + " " + tag + " " + extras);
    }

    public static void reportFailed(String biz, String event, String tag, String description, Map<String, Object> extras) {
        reports.add(new Object[]{biz, event, tag, description, extras});
        Log.w("Skyeye", biz + " " + event + " " + tag + " " + description + " " + extras);
    }
}
