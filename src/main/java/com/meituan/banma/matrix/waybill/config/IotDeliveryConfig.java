/*
 * Holds the delivery-side delay-detection settings under the scene key IOT_DELIVERY_CONFIG. The
 * constructor sets the defaults, and IotConfigModel converts the timeout to milliseconds.
 */
package com.meituan.banma.matrix.waybill.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * IOT相关配置
 */
@Scene
public class IotDeliveryConfig extends BaseSceneConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否开启送达延迟点检测（默认为开）
    public int DELIVERY_DETECT_SWITCH;

    // 延迟检测的超时时间，单位为分钟
    public int DELIVERY_DELAY_DETECT_TIME;

    public IotDeliveryConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12851911)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12851911);
            return;
        }
        // Detection defaults to on (1) and the timeout to 15 minutes. These apply whenever the
        // patch hook does not take over construction.
        DELIVERY_DETECT_SWITCH = 1;
        DELIVERY_DELAY_DETECT_TIME = 15;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15192868)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15192868);
        }
        return "IOT_DELIVERY_CONFIG";
    }

    @Override
    public int getFetchTime() {
        // Returns the constant 1, the same value all four IoT config classes return.
        return 1;
    }
}
