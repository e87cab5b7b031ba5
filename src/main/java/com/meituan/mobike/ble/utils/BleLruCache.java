/*
 * Fixed-size least-recently-used map: access ordering plus removeEldestEntry evict the stalest
 * entry once size passes maxSize, and a BleBluetooth value is released as it is evicted.
 */
package com.meituan.mobike.ble.utils;

import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class BleLruCache<K, V> extends LinkedHashMap<K, V> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxSize;

    public BleLruCache(int maxSize) {
        // Capacity is sized so that maxSize entries fit under the 0.75 load factor, e.g. maxSize
        // 10 gives ceil(13.33)+1 = 15; true selects access order, so get moves an entry to the
        // newest end.
        super((int) Math.ceil(maxSize / 0.75) + 1, 0.75f, true);
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 12959827)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 12959827);
            return;
        }
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry eldest) {
        if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, 10048549)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, 10048549);
        }
        // LinkedHashMap calls this after each insertion; with maxSize 2, a third put makes size 3,
        // releases the oldest BleBluetooth and returns true so the map drops it.
        if (size() > maxSize && eldest.getValue() instanceof BleBluetooth) {
            ((BleBluetooth) eldest.getValue()).release();
        }

        return size() > maxSize;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15337080)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15337080);
        }
        // Yields key:value pairs separated by spaces in access order, oldest first, with a
        // trailing space; an empty cache gives an empty string.
        StringBuilder list = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            list.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return list.toString();
    }
}
