/*
 * Holds static permission-name arrays that callers pass as whole groups. REQUIRED repeats both
 * LOCATION entries and adds READ_PHONE_STATE, so a grant of REQUIRED also covers LOCATION.
 */
package com.meituan.banma.permission;

import android.Manifest;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 权限分组配置
 */
public final class PermissionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class reached as PermissionConfig.Group.X. It carries no state beyond the arrays.
     */
    public static final class Group {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 定位权限
         */
        public static final String[] LOCATION = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        /**
         * 应用运行必须的权限
         */
        public static final String[] REQUIRED = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
    }
}
