/*
 * HashMap that also records every insertion in call order, which the hash table itself does not
 * keep. put and putAll write to both the hash table and entryList, and getEntryList hands back
 * that same list. Lookups still go through HashMap, so the map holds one value per key while the
 * list may hold several entries for it.
 */
package com.meituan.banma.routerconfig;

import com.google.common.base.Objects;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderedHashMap<K, V> extends HashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<OrderedEntry<K, V>> entryList;

    /**
     * Key-value pair recorded in entryList; equality and hash use the key alone, so two entries
     * with the same key but different values compare equal.
     */
    public static class OrderedEntry<K, V> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public K key;
        public V value;

        public OrderedEntry(K k, V v) {
            if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, 697187)) {
                PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, 697187);
                return;
            }
            this.key = k;
            this.value = v;
        }

        @Override
        public boolean equals(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 12824876)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 12824876)).booleanValue();
            }
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return Objects.equal(this.key, ((OrderedEntry) obj).key);
        }

        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 372295)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 372295)).intValue();
            }
            return Objects.hashCode(this.key);
        }
    }

    public OrderedHashMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8842414)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8842414);
        } else {
            this.entryList = new ArrayList();
        }
    }

    @Override
    public V put(K k, V v) {
        if (PatchProxy.isSupport(new Object[]{k, v}, this, changeQuickRedirect, 4314022)) {
            return (V) PatchProxy.accessDispatch(new Object[]{k, v}, this, changeQuickRedirect, 4314022);
        }
        // The entry is appended even when the key already exists: put("a", 1) then put("a", 2)
        // leaves the map with a=2 but the list with both pairs.
        this.entryList.add(new OrderedEntry(k, v));
        return super.put(k, v);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, 465842)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, 465842);
            return;
        }
        super.putAll(map);
        if (map != null && !map.isEmpty()) {
            // Entries are appended in the source map's iteration order, after the hash table has
            // taken them.
            for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
                this.entryList.add(new OrderedEntry(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this map's
     * recorded order.
     */
    public List<OrderedEntry<K, V>> getEntryList() {
        return this.entryList;
    }
}
