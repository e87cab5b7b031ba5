/*
 * Bounded map that evicts the least recently used entry once an insertion pushes its size past
 * maxSize.
 */
package com.meituan.banma.matrix.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<K, V> extends LinkedHashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxSize;

    public LruCache2(final int maxSize) {
        // accessOrder true moves an entry to the end on each get or put. With maxSize 2, the
        // sequence put a, put b, get a, put c evicts b.
        super(16, 0.75f, true);
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 16424557)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 16424557);
        } else {
            this.maxSize = maxSize;
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, 14590995)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, 14590995);
        }
        // Runs after each insertion and removes at most one entry, so lowering maxSize later does
        // not shrink the map at once.
        return this.size() > maxSize;
    }
}
