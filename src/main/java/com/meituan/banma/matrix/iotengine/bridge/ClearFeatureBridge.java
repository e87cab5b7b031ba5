/*
 * Exposes clearFeature, which removes one feature from FeatureManager by a string key. This class
 * does not override getDefault, so both the fallback and the normal result come from
 * BaseIotFunction.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearFeatureBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 15167192)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 15167192);
        }
        // Exactly one argument is allowed, and it must be a String; a null entry fails the
        // instanceof test below.
        if (args == null || args.length != 1) {
            return false;
        }
        if (!(args[0] instanceof String)) {
            return false;
        }
        return true;
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 3456121)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 3456121);
        }
        String key = (String) args[0];
        FeatureManager.getInstance().removeFeature(key);
        // Returning getDefault() makes a successful call yield the same value as the fallback, so
        // a caller cannot tell the two apart by the result.
        return getDefault();
    }

    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 277390)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 277390);
        }
        return "clearFeature";
    }
}
