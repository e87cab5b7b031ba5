/*
 * Identifies device makers and models from Build fields and holds a fixed 640 by 480 preview size;
 * each check first defers to PatchProxy when it reports support.
 */
package com.meituan.banma.bioassay.camera.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceQuirks {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Integer PREVIEW_HEIGHT = 480;
    public static final Integer PREVIEW_WIDTH = 640;

    public static boolean isSamsung() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9166369)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9166369)).booleanValue();
        }
        // The manufacturer is lowercased first, so "Samsung" and "SAMSUNG" both match; isSony
        // follows the same rule.
        return "samsung".equals(Build.MANUFACTURER.toLowerCase());
    }

    public static boolean isD2Device() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6308769)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6308769)).booleanValue();
        }
        // A case-sensitive prefix test on Build.DEVICE, so "D2" would not match.
        return Build.DEVICE.startsWith("d2");
    }

    public static boolean isSony() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4094228)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4094228)).booleanValue();
        }
        return "sony".equals(Build.MANUFACTURER.toLowerCase());
    }
}
