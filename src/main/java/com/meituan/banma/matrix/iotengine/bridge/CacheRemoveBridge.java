/*
 * Exposes _cacheRemove, which removes one entry from the IotEngineCache singleton by a single
 * string key and returns the cache's own result. getDefault supplies false as the fallback.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheRemoveBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 2033692)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 2033692);
        }
        // Exactly one argument is allowed. Unlike _cacheRead, no group is passed, only a key.
        return args != null
                && args.length == 1
                && args[0] instanceof String;
    }


    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 6962715)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 6962715);
        }
        String key = (String) args[0];
        // The return value of IotEngineCache.remove is passed back to the script unchanged.
        return IotEngineCache.getInstance().remove(key);
    }

    @Override
    public Object getDefault() {
        // These fully qualified names refer to the same PatchProxy class as the import used by the
        // other methods.
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9075478)) {
            return com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9075478);
        }
        return false;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8911560)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8911560);
        }
        return "_cacheRemove";
    }
}
