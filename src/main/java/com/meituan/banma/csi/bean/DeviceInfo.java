/*
 * Captures the running device's ABI, brand, model and OS release when constructed, with the
 * platform fixed to "android".
 */
package com.meituan.banma.csi.bean;

import android.os.Build;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.csi.utils.DeviceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 支持的ABI
     */
    public String abi;

    /**
     * 设备品牌（如：samsung）
     */
    public String brand;

    /**
     * 终端型号
     */
    public String model;

    /**
     * 操作系统及版本号 （如：Android, Android 5.1）
     */
    public String system;

    /**
     * 客户端平台 (android/ios/windows等)
     */
    public String platform;

    public DeviceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 459427)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 459427);
            return;
        }
        // These values are filled once here, so they are a snapshot taken when the object is
        // built. On a PatchProxy redirect they stay null.
        abi = DeviceUtils.getCpuAbi();
        brand = Build.BRAND;
        model = Build.MODEL;
        // Prefixes the release string; for example, release "5.1" gives "Android 5.1".
        system = "Android " + Build.VERSION.RELEASE;
        platform = "android";
    }
}
