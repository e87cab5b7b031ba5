/*
 * Collection helpers: partition returns a lazy list of consecutive fixed-size sub-list views over
 * a source list, removeNullValues strips map entries whose value is null in place, and
 * isNullOrEmpty treats null and empty alike. Apart from get, each method first asks PatchProxy
 * whether a replacement is registered in changeQuickRedirect and, if so, returns that result
 * instead of running its body. ListPartition stores only the source and page size, so page count
 * and page bounds are recomputed from the source's current size on every call.
 */
package com.meituan.banma.matrix.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * Rejects a null list or a non-positive size before building the view; no elements are copied,
     * so each page reflects the source at the moment it is read.
     */
    public static <T> List<List<T>> partition(List<T> list, final int size) {
        if (PatchProxy.isSupport(new Object[]{list, size}, null, changeQuickRedirect, 11684217)) {
            return (List<List<T>>) PatchProxy.accessDispatch(new Object[]{list, size}, null, changeQuickRedirect, 11684217);
        }
        if (list == null) {
            throw new NullPointerException("List must not be null");
        } else if (size <= 0) {
            throw new IllegalArgumentException("Size must be greater than 0");
        } else {
            return new ListPartition<T>(list, size);
        }
    }

    /**
     * Read-only list whose element i is the i-th page; AbstractList builds iteration and equality
     * on top of get and size.
     */
    private static class ListPartition<T> extends AbstractList<List<T>> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public List<T> source;
        public int pageSize;

        private ListPartition(List<T> source, int pageSize) {
            if (PatchProxy.isSupport(new Object[]{source, pageSize}, this, changeQuickRedirect, 9259323)) {
                PatchProxy.accessDispatch(new Object[]{source, pageSize}, this, changeQuickRedirect, 9259323);
                return;
            }
            this.source = source;
            this.pageSize = pageSize;
        }

        @Override
        public List<T> get(int index) {
            return getPage(index);
        }

        public List<T> getPage(int page) {
            if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 15775125)) {
                return (List<T>) PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 15775125);
            }
            // Page bounds come from size(), so for a 10-element source with pageSize 3 the valid
            // pages are 0 to 3.
            final int size = size();
            if (page < 0) {
                throw new IndexOutOfBoundsException("Index " + page + " must not be negative");
            } else if (page >= size) {
                throw new IndexOutOfBoundsException("Index "
                        + page
                        + " must be less than size "
                        + size);
            } else {
                // The last page may be short: page 3 of that example gives from 9 and to min(12,
                // 10) = 10, a single element.
                final int from = page * pageSize;
                final int to = Math.min(from + pageSize, source.size());
                // subList returns a view backed by source, so writes through a page reach the
                // source list.
                return source.subList(from, to);
            }
        }

        @Override
        public int size() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11575629)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11575629);
            }
            // Rounds up so a partial trailing page still counts: 10 / 3 = 3.33 gives 4, while an
            // empty source gives 0.
            return (int) Math.ceil((double) source.size() / (double) pageSize);
        }

        @Override
        public boolean isEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9259401)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9259401);
            }
            // Agrees with size() == 0, because partition guarantees pageSize > 0 and the page
            // count is zero exactly when the source is empty.
            return source.isEmpty();
        }
    }

    public static void removeNullValues(@NonNull Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, 11658367)) {
            PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, 11658367);
            return;
        }
        // Null or empty maps are left untouched.
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Iterator<Map.Entry> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = it.next();
            if (entry.getValue() == null) {
                // Removal goes through the entry-set iterator so the map is not changed behind the
                // loop; a map whose iterator does not support removal throws here.
                it.remove();
            }
        }
    }

    /**
     * 判断集合是否空
     */
    public static boolean isNullOrEmpty(@NonNull Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, 16206515)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, 16206515);
        }
        // Null is tested first so isEmpty is never called on a null reference.
        return (collection == null || collection.isEmpty());
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
