/*
 * Three independent static device probes with no shared state. One matches the build brand, board
 * and release against two fixed combinations. One reads a brightness constant by reflection from
 * the platform power manager, with a caller-supplied fallback. One decides root access by looking
 * for an executable su binary at three paths and otherwise asks MTGuard, running an external ls
 * process for each candidate file that exists.
 */
package com.meituan.banma.csi.impl.utils;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * 获取屏幕亮度
 *
 * 检测设备是否获得root权限
 */
public class DeviceUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isBlacklistedDevice() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4883955)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4883955)).booleanValue();
        }
        // All three properties must match within one combination, and the release is compared as a
        // string, so a release of "6.0.1" does not match "6.0".
        return ("HUAWEI".equals(Build.BRAND) && "MLA-AL10".equals(Build.BOARD) && "6.0".equals(Build.VERSION.RELEASE)) || ("Meizu".equals(Build.BRAND) && "m3note".equals(Build.BOARD) && "5.1".equals(Build.VERSION.RELEASE));
    }

    public static int getBrightnessOnValue(Context context, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(defaultValue)}, null, changeQuickRedirect, 369406)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(defaultValue)}, null, changeQuickRedirect, 369406)).intValue();
        }
        // A null service skips the search and returns the fallback.
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager != null) {
            // getDeclaredFields lists only fields declared on the runtime class itself, not
            // inherited ones; the first field named BRIGHTNESS_ON is made accessible and read from
            // this instance.
            Field[] declaredFields = powerManager.getClass().getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Field field = declaredFields[index];
                if (field.getName().equals("BRIGHTNESS_ON")) {
                    field.setAccessible(true);
                    try {
                        return ((Integer) field.get(powerManager)).intValue();
                    } catch (IllegalAccessException unused) {
                        return defaultValue;
                    }
                }
                index++;
            }
        }
        return defaultValue;
    }

    public static boolean isRooted() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12570124)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12570124)).booleanValue();
        } else if (new File("/system/bin/su").exists() && isSuBinaryPresent("/system/bin/su")) {
            return true;
        } else {
            if (new File("/system/xbin/su").exists() && isSuBinaryPresent("/system/xbin/su")) {
                return true;
            }
            if (new File("/su/bin/su").exists() && isSuBinaryPresent("/su/bin/su")) {
                return true;
            }
            return MTGuard.isRoot();
        }
    }

    private static boolean isSuBinaryPresent(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 9492136)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 9492136)).booleanValue();
        }
        Process process = null;
        try {
            // Runs ls in a separate process and reads only the first line of its output; finally
            // destroys the process whether the check passes, fails or throws.
            process = Runtime.getRuntime().exec("ls -l " + path);
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String firstLine = bufferedReader.readLine();
                // For a listing starting "-rwsr-xr-x" index 3 is 's', giving true; "-rw-r--r--"
                // gives '-' and false, as do no output or a line shorter than four characters.
                if (firstLine != null && firstLine.length() >= 4) {
                    // The fourth character of "ls -l" output is the owner's execute bit
                    char executeBit = firstLine.charAt(3);
                    if (executeBit == 's' || executeBit == 'x') {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            Logger2.info("DeviceUtil", (Object) e);
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
