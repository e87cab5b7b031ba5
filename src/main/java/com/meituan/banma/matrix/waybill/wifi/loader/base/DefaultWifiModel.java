/*
 * Supplies deprecated defaults for the entity getters and size, so a subclass needs only isValid;
 * callers get null lists and zero from them.
 */
package com.meituan.banma.matrix.waybill.wifi.loader.base;

import com.meituan.banma.matrix.waybill.wifi.entity.PoiEntity;
import com.meituan.banma.matrix.waybill.wifi.entity.WifiEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class DefaultWifiModel implements WifiModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @Deprecated
    public List<WifiEntity> getWifiEntities() {
        // Null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    @Deprecated
    public List<PoiEntity> getPoiEntities() {
        return null;
    }

    @Override
    @Deprecated
    public int size() {
        return 0;
    }
}
