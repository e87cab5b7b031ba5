/*
 * Static helpers for converting between dp and px using the densities in AppConstants, and for
 * checking whether an activity is still alive.
 */
package com.meituan.banma.base.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.meituan.banma.base.common.AppConstants;

public class DisplayUtils {
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.0, 10.3 dp gives
        // 20.6 + 0.5 = 21.1, so 21.
        return (int) ((dpValue * AppConstants.density) + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        return (int) ((((float) dpToPx(pxValue)) / AppConstants.scaledDensity) + 0.5f);
    }

    public static synchronized boolean isBaseActivityUsable(Activity activity) {
        boolean usable;
        synchronized (DisplayUtils.class) {
            usable = isActivityUsable(activity) && (activity instanceof BaseActivity);
        }
        return usable;
    }

    public static synchronized boolean isActivityUsable(Activity activity) {
        boolean usable;
        synchronized (DisplayUtils.class) {
            // Null, finishing or destroyed activities are unusable; below API 17 this is always
            // false.
            usable = (activity == null || activity.isFinishing() || isActivityDestroyed(activity)) ? false : true;
        }
        return usable;
    }

    // Below API 17 the activity is treated as destroyed
    @TargetApi(17)
    private static boolean isActivityDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : true;
    }
}
