/*
 * Device helpers: reading the device's primary CPU ABI, and starting an Activity from whichever
 * context is available.
 */
package com.meituan.banma.csi.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取设备的CpuAbi
     */
    public static String getCpuAbi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6535352)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6535352);
        }
        // SUPPORTED_ABIS lists ABIs in order of preference, so index 0 is the primary one; before
        // API 21 only the deprecated CPU_ABI field exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    /**
     * 启动activity，无当前Activity时改用应用Context并添加NEW_TASK标记
     */
    public static void startActivitySafely(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 4894122)) {
            PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 4894122);
            return;
        }
        Context context = CsiInfoHelper.getCurActivity();
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // Android throws; the flag is added to the caller's own Intent object.
        if (context == null) {
            context = AppContext.getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
