/*
 * Carries one abnormal-feature record (feature key, abnormality type, count) for aggregated
 * monitor reporting. toMap supplies the tags, and the count is passed on its own, as in
 * FeatureDetectConfig's error event.
 */
package com.meituan.banma.matrix.feature.detector;

import android.util.ArrayMap;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 特征巡检监控数据，用于聚合 上报数据
 */
public class FeatureDetectResultBean  extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String featureKey;
    //异常的类型
    public String abnormalType;
    //次数
    public int count;


    public FeatureDetectResultBean(String featureKey, String abnormalType, int count) {
        if (PatchProxy.isSupport(new Object[]{featureKey, abnormalType, Integer.valueOf(count)}, this, changeQuickRedirect, 14015424)) {
            PatchProxy.accessDispatch(new Object[]{featureKey, abnormalType, Integer.valueOf(count)}, this, changeQuickRedirect, 14015424);
            return;
        }
        this.featureKey = featureKey;
        this.abnormalType = abnormalType;
        this.count = count;
    }

    public Map<String, Object> toMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2222200)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2222200);
        }
        // Only the two string fields go into the map; count is left out because addEventCount
        // receives it as a separate argument.
        Map<String, Object> map = new ArrayMap();
        map.put("featureKey", this.featureKey);
        map.put("abnormalType", this.abnormalType);
        return map;
    }
}
