// Stand-in for the KNB web container SDK (util.ActivityUtils): whether a page's Activity is still shown.
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;

public class ActivityUtils {
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
