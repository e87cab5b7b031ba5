/*
 * Stand-in for the JSCore engine SDK (com.dianping.jscore): the context its native libraries load
 * with.
 */
package com.dianping.jscore;

import android.content.Context;

public class SOLibraryLoader {
    public static Context sContext;
}
