// Stand-in for the Titans result SDK (com.sankuai.titans.result.PermissionRequester): whether the app holds
// the named permissions ("Storage", "Camera"); answers at once with the current grant (no dialog).
package com.sankuai.titans.result;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class PermissionRequester {
    public static void request(Activity activity, List<String> permissions, String token, PermissionCallback callback) {
        boolean granted = true;
        for (String name : permissions) {
            String permission = "Camera".equals(name) ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted, granted ? 0 : -1);
    }
}
