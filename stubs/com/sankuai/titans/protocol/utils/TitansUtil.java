// Stand-in for the Titans protocol SDK (com.sankuai.titans.protocol.utils.TitansUtil): whether an Activity is
// still shown, and whether the Titans container is there (it is: the app carries its stand-in).
package com.sankuai.titans.protocol.utils;

import android.app.Activity;

public class TitansUtil {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isTitansAvailable() {
        return true;
    }
}
