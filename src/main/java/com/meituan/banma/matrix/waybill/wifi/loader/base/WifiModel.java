/*
 * Common contract for Wi-Fi models: POI and Wi-Fi entity lists, a validity check and a size.
 */
package com.meituan.banma.matrix.waybill.wifi.loader.base;

import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;

import java.util.List;

public interface WifiModel {
    List<PoiEntity> getPoiEntities();

    List<WifiEntity> getWifiEntities();

    boolean isValid();

    int size();
}
