package com.meituan.banma.im_bz.business;

import com.meituan.banma.im_bz.chat.order.cache.ImSupportInfoCache;
import com.meituan.banma.im_bz.chat.order.cache.ImWaybillInfoCache;
import com.meituan.banma.im_bz.chat.order.cache.OrderChatUnreadCache;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 订单会话的业务缓存
 *
 */
public final class ImOrderCacheManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ImWaybillInfoCache waybillInfoCache;
    public ImSupportInfoCache supportInfoCache;
    public OrderChatUnreadCache waybillFlagCache;

    public ImOrderCacheManager() {
        // When a Robust patch takes over the constructor, the body is skipped and all three cache
        // fields stay null. The clear methods null-check for this reason.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10802348)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10802348);
            return;
        }
        waybillInfoCache = new ImWaybillInfoCache();
        supportInfoCache = new ImSupportInfoCache();
        waybillFlagCache = new OrderChatUnreadCache();
    }

    public ImWaybillInfoCache getWaybillInfoCache() {
        return waybillInfoCache;
    }

    public ImSupportInfoCache getSupportInfoCache() {
        return supportInfoCache;
    }

    public ImWaybillInfo.WaybillData getWaybillInfo(ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId imWaybillInfoRequestParamId) {
        if (PatchProxy.isSupport(new Object[]{imWaybillInfoRequestParamId}, this, changeQuickRedirect, 12588111)) {
            return (ImWaybillInfo.WaybillData) PatchProxy.accessDispatch(new Object[]{imWaybillInfoRequestParamId}, this, changeQuickRedirect, 12588111);
        }
        // Returns whatever the waybill info cache holds for this id; this class adds no fallback.
        return waybillInfoCache.getWaybillData(imWaybillInfoRequestParamId);
    }

    public ImSupportInfo getSupportInfo(String logisticsOrderId) {
        if (PatchProxy.isSupport(new Object[]{logisticsOrderId}, this, changeQuickRedirect, 1587816)) {
            return (ImSupportInfo) PatchProxy.accessDispatch(new Object[]{logisticsOrderId}, this, changeQuickRedirect, 1587816);
        }
        return supportInfoCache.getInfo(logisticsOrderId);
    }

    /**
     * Forwards the key and the three values unchanged to the support info cache, which decides
     * whether to store them.
     */
    public void cacheSupportInfo(String logisticsOrderId, long chatId, short appId, short channel) {
        if (PatchProxy.isSupport(new Object[]{logisticsOrderId, new Long(chatId), new Short(appId), new Short(channel)}, this, changeQuickRedirect, 9919960)) {
            PatchProxy.accessDispatch(new Object[]{logisticsOrderId, new Long(chatId), new Short(appId), new Short(channel)}, this, changeQuickRedirect, 9919960);
        } else {
            supportInfoCache.checkCache(logisticsOrderId, chatId, appId, channel);
        }
    }

    /**
     * Resets the unread count for this waybill in the flag cache.
     */
    public void addWaybill(ImBzWaybillId imBzWaybillId) {
        if (PatchProxy.isSupport(new Object[]{imBzWaybillId}, this, changeQuickRedirect, 12178229)) {
            PatchProxy.accessDispatch(new Object[]{imBzWaybillId}, this, changeQuickRedirect, 12178229);
        } else {
            waybillFlagCache.clearUnreadCount(imBzWaybillId);
        }
    }

    /**
     * Records a received order chat message for this waybill in the flag cache.
     */
    public void removeWaybill(ImBzWaybillId imBzWaybillId) {
        if (PatchProxy.isSupport(new Object[]{imBzWaybillId}, this, changeQuickRedirect, 12090698)) {
            PatchProxy.accessDispatch(new Object[]{imBzWaybillId}, this, changeQuickRedirect, 12090698);
        } else {
            waybillFlagCache.receiveOrderChatMsg(imBzWaybillId);
        }
    }

    /**
     * Bulk update of the flag cache from waybill id to unread count.
     */
    public void addWaybills(Map<ImBzWaybillId, Integer> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 1022952)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 1022952);
        } else {
            waybillFlagCache.updateUnreadCounts(map);
        }
    }

    /**
     * Returns the unread count that the flag cache keeps for this waybill.
     */
    public int getWaybillFlag(ImBzWaybillId imBzWaybillId) {
        if (PatchProxy.isSupport(new Object[]{imBzWaybillId}, this, changeQuickRedirect, 3944215)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{imBzWaybillId}, this, changeQuickRedirect, 3944215)).intValue();
        }
        return waybillFlagCache.getUnreadCount(imBzWaybillId);
    }

    /**
     * Empties all three caches, in order: waybill info, support info, then the unread flags.
     */
    public void clearAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12505208)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12505208);
            return;
        }
        clearWaybillInfo();
        clearSupportInfo();
        waybillFlagCache.clear();
    }

    public void clearWaybillInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8408728)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8408728);
        } else if (waybillInfoCache != null) {
            waybillInfoCache.clear();
        }
    }

    public void clearSupportInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2628930)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2628930);
        } else if (this.supportInfoCache != null) {
            this.supportInfoCache.clear();
        }
    }
}
