// Stand-in for the Lx statistics SDK: one reporting channel; each written event is kept in order.
package com.meituan.android.common.statistics.channel;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

public class Channel {
    public final String name;
    /** Each event as {kind, pageInfoKey, cid, bid, fields}. */
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    public Channel(String name) {
        this.name = name;
    }

    public void writeModelView(String pageInfoKey, String bid, Map<String, Object> valLab, String cid) {
        events.add(new Object[]{"MV", pageInfoKey, cid, bid, valLab});
    }

    public void writePageView(String pageInfoKey, String cid, Map<String, Object> valLab) {
        events.add(new Object[]{"PV", pageInfoKey, cid, null, valLab});
    }

    /** Writes the page view (if any), then the key events cached until it came, in order. */
    public void reportCacheEventListAfterPv(Queue<DriftHelper.CacheItem> cacheItems, JSONObject pvEvent, boolean timeout) {
        if (pvEvent != null) {
            events.add(new Object[]{"PV", pvEvent.optString("page_info_key"), pvEvent.optString("val_cid"), null, pvEvent});
        }
        if (cacheItems != null) {
            for (DriftHelper.CacheItem item : cacheItems) {
                JSONObject event = item.eventJsonObj;
                events.add(new Object[]{"CACHED", event.optString("page_info_key"), event.optString("val_cid"), null, event});
            }
        }
    }

    public void writePageDisappear(String pageInfoKey, String cid, Map<String, Object> valLab) {
        events.add(new Object[]{"PD", pageInfoKey, cid, null, valLab});
    }
}
