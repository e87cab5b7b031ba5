// Stand-in for the codelog SDK's DebugChecker: reports whether the app is a debuggable build.
package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugChecker {
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
