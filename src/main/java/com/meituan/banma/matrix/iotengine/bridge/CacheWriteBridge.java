/*
 * Exposes _cacheWrite, which hands two strings to IotEngineCache.putString and returns its result.
 * getDefault supplies false as the fallback.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheWriteBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 11079963)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 11079963);
        }
        // Same shape check as _cacheRead: exactly two arguments, both strings, so null entries are
        // rejected.
        return args != null
                && args.length == 2
                && args[0] instanceof String
                && args[1] instanceof String;
    }


    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 15622857)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 15622857);
        }
        String group = (String) args[0];
        // The second argument is passed to putString as the stored content; this call takes no
        // separate key argument.
        String value = (String) args[1];
        // Whatever putString returns becomes the script's result.
        return IotEngineCache.getInstance().putString(group, value);
    }

    @Override
    public Object getDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6432435)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6432435);
        }
        return false;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5142527)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5142527);
        }
        return "_cacheWrite";
    }
}
