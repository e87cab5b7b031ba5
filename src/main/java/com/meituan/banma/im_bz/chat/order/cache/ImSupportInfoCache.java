package com.meituan.banma.im_bz.chat.order.cache;

import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话支持信息缓存：按物流单号保存；过期（updateTime + cacheTime 秒）或与收到的消息的会话不一致时丢弃
 */
public class ImSupportInfoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ConcurrentHashMap<String, ImSupportInfo> cache = new ConcurrentHashMap<>();

    public void saveInfo(String logisticsOrderId, ImSupportInfo info) {
        if (logisticsOrderId != null && info != null) {
            cache.put(logisticsOrderId, info);
        }
    }

    public ImSupportInfo getInfo(String logisticsOrderId) {
        return logisticsOrderId == null ? null : cache.get(logisticsOrderId);
    }

    /**
     * A message of this order arrived on chat chatId: drops the cached entry when it has expired or names
     * another chat or channel, so the next chat start asks the server again.
     */
    public void checkCache(String logisticsOrderId, long chatId, short appId, short channel) {
        ImSupportInfo info = getInfo(logisticsOrderId);
        if (info == null) {
            return;
        }
        long now = TimeManager.currentTime() / 1000;
        boolean expired = now - info.updateTime > info.cacheTime;
        boolean otherChat = info.chatId != chatId || info.channel != channel || (appId != 0 && info.appId != appId);
        if (expired || otherChat) {
            cache.remove(logisticsOrderId);
        }
    }

    public void clear() {
        cache.clear();
    }
}
