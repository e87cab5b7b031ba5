/*
 * Answers two device-state questions for callers that need a yes/no even when the platform call
 * fails: whether the screen is interactive, and whether a runtime permission is granted. Both
 * catch every Throwable and fall back to a fixed answer: true for the screen, false for the
 * permission.
 */
package com.meituan.banma.matrix.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.log.Logger2;

/**
 * 系统工具类
 *
 */
public class SystemUtils {

    /**
     * 判断屏幕是否点亮
     */
    public static boolean isScreenInteractive(Context context) {
        // A null context counts as screen on, the same answer as the fallback at the end.
        if (context == null) {
            return true;
        }

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // API 20 (KITKAT_WATCH) and later use isInteractive; older releases only offer
                // isScreenOn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    return powerManager.isInteractive();
                } else {
                    return powerManager.isScreenOn();
                }
            } else {
                Logger2.error("SystemUtils", "get power service failed");
            }
        } catch (Throwable e) {
            Logger2.debug("SystemUtils", e);
        }

        return true;
    }

    public static boolean hasPermission(Context context, String permission, String message) {
        try {
            // Only a positive result from the guard counts as granted; zero, a negative value or
            // any exception means denied.
            return Privacy.createPermissionGuard().checkPermission(context, permission, message) > 0;
        } catch (Throwable e) {
            Logger2.error("SystemUtils", e);
        }

        return false;
    }

}
