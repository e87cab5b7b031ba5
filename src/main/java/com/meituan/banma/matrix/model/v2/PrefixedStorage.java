/*
 * Namespaces entries in a CIPStorageCenter. Subclasses supply the store and a prefix, and getValue
 * and remove prepend that prefix to the key, so prefix "m_" with key "abc" reads and removes
 * "m_abc".
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PrefixedStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> keys;

    /**
     * Called on every access, so the prefix and the store are looked up on each call rather than
     * cached.
     */
    public abstract String getPrefix();

    public abstract CIPStorageCenter getStorage();

    public PrefixedStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1335845)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1335845);
        } else {
            this.keys = new CopyOnWriteArrayList();
        }
    }

    public String getValue(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9891066)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9891066);
        }
        // A missing entry comes back as the default "", so a missing entry and a stored empty
        // string look the same to callers.
        return getStorage().getString(getPrefix() + key, "");
    }

    public void remove(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9607180)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9607180);
        } else {
            getStorage().remove(getPrefix() + key);
        }
    }
}
