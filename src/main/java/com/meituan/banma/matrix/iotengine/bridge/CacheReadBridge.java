/*
 * Exposes _cacheRead, which reads a string from the IotEngineCache singleton by group and key,
 * both of which must be strings. getDefault supplies an empty string as the fallback.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheReadBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 10564476)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 10564476);
        }
        // Exactly two arguments are allowed. A null or non-string entry fails the instanceof test,
        // so the casts in invoke always receive strings.
        return args != null
                && args.length == 2
                && args[0] instanceof String
                && args[1] instanceof String;
    }


    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 1821102)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 1821102);
        }
        String group = (String) args[0];
        String key = (String) args[1];
        // The result of IotEngineCache.getString is returned unchanged, including whatever it
        // gives for a missing entry.
        return IotEngineCache.getInstance().getString(group, key);
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16688248)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16688248);
        }
        return "_cacheRead";
    }

    @Override
    public Object getDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10719000)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10719000);
        }
        return "";
    }
}
