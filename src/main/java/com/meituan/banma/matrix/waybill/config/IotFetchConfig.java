/*
 * Holds the pickup-side delay-detection settings under the scene key IOT_FETCH_CONFIG. It mirrors
 * IotDeliveryConfig but uses different defaults, and IotConfigModel reads its timeout.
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
public class IotFetchConfig extends BaseSceneConfig2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否开启取件延迟点检测（默认为关）
    public int FETCH_DETECT_SWITCH;

    // 延迟检测的超时时间，单位为分钟
    public int FETCH_DELAY_DETECT_TIME;

    public IotFetchConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2663635)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2663635);
            return;
        }
        // Unlike the delivery config, detection defaults to off (0) and the timeout is shorter, at
        // 5 minutes.
        FETCH_DETECT_SWITCH = 0;
        FETCH_DELAY_DETECT_TIME = 5;
    }

    @Override
    public String getSceneKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4511449)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4511449);
        }
        return "IOT_FETCH_CONFIG";
    }

    @Override
    public int getFetchTime() {
        // Returns the constant 1, the same as the other config classes.
        return 1;
    }
}
