/*
 * A LinkedHashMap kept in access order, so reads move an entry to the end and an insertion that
 * pushes size above maxSize drops the eldest; with maxSize 2, putting a and b, reading a, then
 * putting c evicts b.
 */
package com.meituan.banma.matrix.iotengine.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按访问顺序排列，元素数超过 maxSize 时移除最久未访问的项。
 */
public class LruCacheMap<K,V> extends LinkedHashMap<K,V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int maxSize;
    public LruCacheMap(int maxSize) {
        super(16, 0.75f, true);
        if (PatchProxy.isSupport(new Object[]{maxSize}, this, changeQuickRedirect, 13045333)) {
            PatchProxy.accessDispatch(new Object[]{maxSize}, this, changeQuickRedirect, 13045333);
            return;
        }
        this.maxSize=maxSize;
    }

    /**
     * LinkedHashMap asks this once per insertion, so at most one entry goes per put and lowering
     * maxSize does not shrink the map at once.
     */
    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, 15839423)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, 15839423);
        }
        return this.size()>maxSize;
    }
}
