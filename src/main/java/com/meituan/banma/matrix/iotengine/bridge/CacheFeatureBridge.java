/*
 * Exposes cacheFeature, which passes a string key, a value of any type and a numeric size to
 * FeatureManager.recordFeatureAt, then returns true; getDefault returns false.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheFeatureBridge extends BaseIotFunction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 7833691)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 7833691);
        }
        // args[1] is never checked, so it may be any object or null. Only the key's type and the
        // numeric third argument are enforced.
        return args != null
                && args.length == 3
                && args[0] instanceof String
                && args[2] instanceof Number;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 11033382)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 11033382);
        }
        String key = (String) args[0];
        Object value = args[1];
        // intValue truncates a fractional size, so 3.7 is passed as 3, and a long outside the int
        // range is narrowed by Java's usual int conversion.
        int size = ((Number) args[2]).intValue();
        FeatureManager.getInstance().recordFeatureAt(key, value, size);
        // The true result does not come from recordFeatureAt; it only means the call finished
        // without throwing.
        return true;
    }

    @Override
    public Object getDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4764816)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4764816);
        }
        return false;
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6219534)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6219534);
        }
        return "cacheFeature";
    }
}
