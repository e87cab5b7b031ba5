package com.meituan.banma.im_bz.chat.order.cache;

import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 订单聊天未读数：按运单 id 计数
 */
public class OrderChatUnreadCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConcurrentHashMap<ImBzWaybillId, Integer> counts = new ConcurrentHashMap<>();

    public void clearUnreadCount(ImBzWaybillId waybillId) {
        if (waybillId != null) {
            counts.put(waybillId, 0);
        }
    }

    public void receiveOrderChatMsg(ImBzWaybillId waybillId) {
        if (waybillId != null) {
            counts.merge(waybillId, 1, Integer::sum);
        }
    }

    public void updateUnreadCounts(Map<ImBzWaybillId, Integer> map) {
        if (map != null) {
            counts.putAll(map);
        }
    }

    public int getUnreadCount(ImBzWaybillId waybillId) {
        Integer count = waybillId == null ? null : counts.get(waybillId);
        return count == null ? 0 : count;
    }

    public void clear() {
        counts.clear();
    }
}
