package com.meituan.banma.im_bz.chat.order.cache;

import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 运单信息缓存：按运单 id 保存 IM 运单卡片数据
 */
public class ImWaybillInfoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConcurrentHashMap<ImBzWaybillId, ImWaybillInfo.WaybillData> cache = new ConcurrentHashMap<>();

    public void putWaybillData(ImBzWaybillId waybillId, ImWaybillInfo.WaybillData data) {
        if (waybillId != null && data != null) {
            cache.put(waybillId, data);
        }
    }

    public ImWaybillInfo.WaybillData getWaybillData(ImBzWaybillId waybillId) {
        return waybillId == null ? null : cache.get(waybillId);
    }

    public void clear() {
        cache.clear();
    }
}
