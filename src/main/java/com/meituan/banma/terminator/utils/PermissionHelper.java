package com.meituan.banma.terminator.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 权限检查工具
 */

public class PermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false.
     */
    public static AtomicBoolean permissionsRequested = new AtomicBoolean(false);

    /**
     * Filled once from PermissionConfig.Group.REQUIRED when the class loads.
     */
    public static final List<String> requiredPermissions = new ArrayList<String>() {
        {
            // 初始化添加需要校验的权限
            addAll(Arrays.asList(com.meituan.banma.permission.PermissionConfig.Group.REQUIRED));
        }
    };

    /**
     * 校验权限
     */
    public static boolean checkPermissions(@NonNull Context context, @NonNull String... params) {
        Object[] args = {context, params};
        ChangeQuickRedirect changeQuickRedirect = PermissionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14274613)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14274613);
        }
        // An empty params array checks nothing and returns true.
        return hasPermissions(context, Arrays.asList(params));
    }

    /**
     * Check to see if the user has granted the required permissions.
     *
     * @param context               A Context for checking permissions.
     * @param perms A list of permissions to check access for.
     * @return True if the user has granted all of the permissions or the check failed, false otherwise.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull List<String> perms) {
        Object[] args = {context, perms};
        ChangeQuickRedirect changeQuickRedirect = PermissionHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 317140)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 317140);
        }
        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission that is not granted. An empty list returns true.
        for (String perm : perms) {
            try {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, perm) != PackageManager
                    .PERMISSION_GRANTED) {
                    return false;
                }
            } catch (Throwable e) {
                LogUtils2.logInfo("checkPermission error: ", e.getMessage());
                // A failing check ends the loop as granted, so later permissions are not checked.
                return true;
            }
        }
        return true;
    }
}
