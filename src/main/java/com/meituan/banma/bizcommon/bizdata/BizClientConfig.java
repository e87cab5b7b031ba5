/*
 * Holds the client-side switches delivered under the scene key scene_client_config. They cover
 * phone-digit masking, app flow routing, photo and arrival degrade flags, and the nested
 * fetch-chain and urgent-order degrade settings. Integer switches treat 1 (OPEN) as on.
 * getSceneName ties the class to its scene key.
 */
package com.meituan.banma.bizcommon.bizdata;

import android.support.annotation.NonNull;

import com.meituan.banma.bizcommon.fetchplan.FetchChainDegradeConfig;
import com.meituan.banma.bizcommon.flowdegrade.FlowDegradedConfigItem;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class BizClientConfig extends BaseSceneConfig {
    public static final String SCENE_NAME = "scene_client_config";
    public static final int OPEN = 1;
    /**
     * Patch hook: when PatchProxy.isSupport accepts it for a method's numeric key, accessDispatch
     * supplies the result and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int hideLast2PhoneDigitsSwitch;//运单隐藏最后两位手机号开关  1 开启
    public int appFlowRouterSwitch;//应用化分流开通1，未开通0
    public ArrayList<FlowDegradedConfigItem> appFlowRouterConfig;
    public int arrivePoiTakePhotoDegrade;//到店拍照点位降级开关 0：不降级，1：降级
    public int fetchTakePhotoDegrade;//取餐拍照点位降级开关 0：不降级，1：降级
    public int deliveryPhotoDegrade;//配送拍照点位降级开关 0：不降级，1：降级
    public int arrivePoiDegrade;//到店点位降级开关 0：不降级，1：降级
    public FetchChainDegradeConfig fetchChainDegrade;//取餐链路降级实体
    public UrgentDegradeConfig urgentDegrade;
    public int waybillPhoneRaptorSwitch;//运单电话信息Raptor实验开关

    public BizClientConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9030912)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9030912);
            return;
        }
        // Routing and the Raptor switch default to on, and the three photo degrade switches are
        // set off explicitly; arrivePoiDegrade keeps Java's default of 0, which means not
        // degraded.
        appFlowRouterSwitch = OPEN;
        arrivePoiTakePhotoDegrade = 0;
        fetchTakePhotoDegrade = 0;
        deliveryPhotoDegrade = 0;
        waybillPhoneRaptorSwitch = OPEN;
    }

    @NonNull
    @Override
    public String getSceneName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7151330)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7151330);
        }
        return SCENE_NAME;
    }

}
