// Stand-in for the Dianping code-log SDK (com.dianping.codelog), written from the app's calls.
package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {
    /** Whether the app is a debuggable build. */
    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
