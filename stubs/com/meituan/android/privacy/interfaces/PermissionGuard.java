// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** The guard Privacy.createPermissionGuard hands out: the system's own permission check. */
class PermissionGuard implements IPermissionGuard {

    static final int GRANTED = 1;
    static final int DENIED = -1;

    @Override
    public int checkPermission(Context context, String permission, String token) {
        if (context == null || permission == null) {
            return DENIED;
        }
        return context.checkSelfPermission(systemName(permission)) == PackageManager.PERMISSION_GRANTED ? GRANTED : DENIED;
    }

    @Override
    public void requestPermission(Activity activity, String permission, String token, f callback) {
        int code = checkPermission(activity, permission, token);
        if (callback != null) {
            callback.onResult(permission, code);
        }
    }

    /** The app names some permissions by the SDK's own ids ("Locate.once", "Storage.read"); others are the system's names. */
    private static String systemName(String permission) {
        if (permission.startsWith("Locate.")) {
            return Manifest.permission.ACCESS_FINE_LOCATION;
        }
        if (permission.equals("Storage.read")) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return permission.equals("Storage.write") ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
    }
}
