// Stand-in for the MSI (unified container API) SDK: its permission check and request by MSI names
// ("Camera", "Microphone"), handed on to the privacy SDK's permission guard with the scene token.
package com.meituan.msi.privacy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.f;

public class PermissionManager {

    public interface Callback {
        void onResult(String requestPermission, String[] permissions, int[] results, String sceneToken);
    }

    static String systemName(String permission) {
        if ("Camera".equals(permission)) {
            return Manifest.permission.CAMERA;
        }
        return "Microphone".equals(permission) ? Manifest.permission.RECORD_AUDIO : permission;
    }

    public static boolean hasPermission(Context context, String permission, String sceneToken) {
        return Privacy.createPermissionGuard().checkPermission(context, systemName(permission), sceneToken) > 0;
    }

    /** Each result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, in the order asked. */
    public void requestPermissions(Activity activity, final String[] permissions, String sceneToken, Callback callback) {
        final int[] results = new int[permissions.length];
        IPermissionGuard guard = Privacy.createPermissionGuard();
        for (int i = 0; i < permissions.length; i++) {
            final int index = i;
            guard.requestPermission(activity, systemName(permissions[i]), sceneToken, new f() {
                @Override
                public void onResult(String permission, int code) {
                    results[index] = code > 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
            });
        }
        callback.onResult(permissions.length == 0 ? null : permissions[0], permissions, results, sceneToken);
    }

    public static boolean isGranted(int[] results) {
        if (results == null || results.length == 0) {
            return false;
        }
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
