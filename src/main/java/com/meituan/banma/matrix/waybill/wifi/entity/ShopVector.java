/*
 * Carries one shop's Wi-Fi vector as public fields: a string shop id, a default IDF weight, a
 * similarity threshold, and a map from string keys to WifiInfoEntity.
 */
package com.meituan.banma.matrix.waybill.wifi.entity;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.banma.edgecalculation.entity.WifiInfoEntity;

import java.util.Map;

/**
 * 商铺entity
 **/
@Keep
public class ShopVector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /*
        商铺ID
     */
    public String poiId;

    /*
      默认逆文档频率
     */
    public double defaultIdf;

    /*
      wifi相似度阈值
     */
    public double similarityThreshold;

    /*
      商铺wifi向量
     */
    public Map<String, WifiInfoEntity> wifiInfo;


}
