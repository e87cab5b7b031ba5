/*
 * A HashMap whose put refuses an existing key by throwing IllegalArgumentException when the app is
 * debuggable; otherwise it acts like HashMap.put, replacing the value and returning the old one.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class UniqueKeyHashMap<K, V> extends HashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public V put(K key, V value) {
        Object[] objArr = new Object[]{key, value};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14058370)) {
            return (V) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14058370);
        }
        // Duplicate keys are rejected only in debuggable builds
        if (!containsKey(key) || !AppUtils.isDebuggable(AppContext.getInstance().getApplicationContext())) {
            return super.put(key, value);
        }
        throw new IllegalArgumentException("the same key is existed");
    }
}
