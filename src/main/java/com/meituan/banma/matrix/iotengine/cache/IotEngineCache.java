package com.meituan.banma.matrix.iotengine.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory string cache the scripts share through the cache bridges, one value a group; a
 * model's groups start with its model key, so they go when the model stops.
 */
public class IotEngineCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Map<String, String> cache = new ConcurrentHashMap<>();

    private static class Holder {
        public static final IotEngineCache INSTANCE = new IotEngineCache();
    }

    public static IotEngineCache getInstance() {
        return Holder.INSTANCE;
    }

    public boolean putString(String key, String value) {
        Object[] patchArgs = {key, value};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850301)) {
            return (Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850301);
        }
        if (key == null || value == null) {
            return false;
        }
        cache.put(key, value);
        return true;
    }

    /**
     * The value written under the group; the key a script reads with is not kept apart from it,
     * since writes carry only the group.
     */
    public String getString(String group, String key) {
        return group == null ? null : cache.get(group);
    }

    public boolean remove(String key) {
        return key != null && cache.remove(key) != null;
    }

    public void removeByPrefix(String prefix) {
        Object[] patchArgs = {prefix};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850302)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850302);
            return;
        }
        if (prefix == null) {
            return;
        }
        Iterator<String> keys = cache.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(prefix)) {
                keys.remove();
            }
        }
    }

    public void clear() {
        cache.clear();
    }
}
