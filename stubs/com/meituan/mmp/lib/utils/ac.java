// Stand-in for the MMP mini-program engine SDK: location permission check.
package com.meituan.mmp.lib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ac {
    /** True when fine or coarse location is granted to the app. */
    public static boolean a(Context context, String token) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
