/*
 * Asks the privacy library's permission guard whether a permission and its matching app-op are
 * granted, and reduces the guard's integer answer to a boolean.
 */
package com.meituan.banma.matrix.utils;

import android.content.Context;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 检查权限
     *
     * @param context       上下文
     * @param permission    权限名，例如"android.permission.ACCESS_FINE_LOCATION"
     * @param op            操作名，例如AppOpsManager.OPSTR_ACCESS_FINE_LOCATION
     * @return 是否有权限
     */
    public static boolean checkPermission3(Context context, String permission, String op) {
        if (PatchProxy.isSupport(new Object[]{context, permission, op}, null, changeQuickRedirect, 14912726)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permission, op}, null, changeQuickRedirect, 14912726);
        }
        try {
            // Only a strictly positive result counts as granted; zero and negative codes give
            // false.
            return Privacy.createPermissionGuard().checkPermission(context, permission, op) > 0;
        } catch (Throwable e) {
            Logger2.error("PrivacyUtil", e);
            //如果校验失败，保守认定没有权限
            return false;
        }
    }

}
