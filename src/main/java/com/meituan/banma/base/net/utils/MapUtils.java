/*
 * Cleans a parameter map in place by walking its entry set with an explicit iterator and dropping
 * entries whose value is null, and in normalize also entries whose key is null. Both methods
 * return nothing, so the caller sees the result in the same map it passed in.
 */
package com.meituan.banma.base.net.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;

/**
 * 参数 Map 的整理：拦截器在把参数写入请求前调用，原地修改
 */
public class MapUtils {
    /**
     * Passed to PatchProxy at the start of each method; when PatchProxy.isSupport returns true,
     * the dispatched call runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 去掉 key 或 value 为 null 的项；map 为 null 时不做任何事
     */
    public static void normalize(Map<String, String> map) {
        Object[] objArr = {map};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9127045)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9127045);
            return;
        }
        if (map == null) {
            return;
        }
        // Entries are removed through the iterator rather than map.remove, so the loop does not
        // throw ConcurrentModificationException; the map passed in must support removal.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // One null on either side is enough to drop the entry, so {null=a, b=null, c=d} ends
            // as {c=d}.
            if (entry.getKey() == null || entry.getValue() == null) {
                it.remove();
            }
        }
    }

    /**
     * 去掉 value 为 null 的项；map 为 null 时不做任何事
     */
    public static void removeNullValues(Map<String, String> map) {
        Object[] objArr = {map};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3309628)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3309628);
            return;
        }
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == null) {
                it.remove();
            }
        }
    }
}
