// Stand-in for the CAT monitor SDK's device-info helper (com.dianping.monitor.i, shrunk name),
// written from the app's calls: b() is the system version.
package com.dianping.monitor;

import android.os.Build;

public class i {
    public static String b() {
        return Build.VERSION.RELEASE;
    }
}
