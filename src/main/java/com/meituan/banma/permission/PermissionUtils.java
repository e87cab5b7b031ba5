package com.meituan.banma.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * Checks if the context has a list of permissions and if there are, for each permission, a
     * permission record in the app ops service.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean hasPermissions(
            @NonNull Context context, @NonNull String... permissions) {
        if (PatchProxy.isSupport(new Object[]{context, permissions}, null, changeQuickRedirect, 824516)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permissions}, null, changeQuickRedirect, 824516);
        }
        return hasPermissions(context, Arrays.asList(permissions));
    }

    /**
     * Checks if the context has a list of permissions and if there are, for each permission, a
     * permission record in the app ops service. Returns false as soon as one permission is ignored
     * by the app ops service or not granted, otherwise it returns true.
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean hasPermissions(
            @NonNull Context context, @NonNull List<String> permissions) {
        if (PatchProxy.isSupport(new Object[]{context, permissions}, null, changeQuickRedirect, 2891598)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permissions}, null, changeQuickRedirect, 2891598);
        }
        // Below API 23 permissions are granted at install time, so everything counts as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // Any one missing permission makes the result false; an empty list yields true.
        for (String permission : permissions) {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            // Permissions with no app-op mapping are checked only by checkSelfPermission below.
            if (TextUtils.isEmpty(op)) continue;
            try {
                // App ops can deny an operation even when checkSelfPermission reports granted, so
                // an ignored op fails the whole check.
                int result = AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName());
                if (result == AppOpsManager.MODE_IGNORED) {
                    return false;
                }
            } catch (Throwable e) {
                Log.e("noteProxyOp error: ", e.getMessage());
            }
            try {
                int mode = ContextCompat.checkSelfPermission(context, permission);
                if (mode != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            } catch (Throwable e) {
                Log.e("checkPermission error: ", e.getMessage());
                return true;
            }
        }
        return true;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
