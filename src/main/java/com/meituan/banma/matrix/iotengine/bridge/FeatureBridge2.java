/*
 * Exposes feature lookups to the engine's bridge layer under the name "_feature". checkArgs
 * verifies a three-element [name, type, param] array, and invoke converts the two numbers to ints
 * and asks the FeatureManager singleton for either the current or a historical feature. Each
 * method first offers the call to a Robust patch through changeQuickRedirect and runs its own body
 * only when no patch handles it.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeatureBridge2 extends BaseBridge {
    /**
     * Robust patch hook consulted at the top of each method; a patch installed here takes over
     * that method's result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * [name(String), type(Number), param(Number)]
     */
    @Override
    public boolean checkArgs(Object[] args) {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = FeatureBridge2.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 4967904)) {
            return ((Boolean) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 4967904)).booleanValue();
        }
        if (args == null || args.length != 3) {
            return false;
        }
        // Elements need no separate null check, because instanceof is false for null, so a null
        // name or number fails validation.
        return (args[0] instanceof String) && (args[1] instanceof Number) && (args[2] instanceof Number);
    }

    @Override
    public Object invoke(Object[] args) throws Exception {
        Object[] patchArgs = {args};
        ChangeQuickRedirect changeQuickRedirect = FeatureBridge2.changeQuickRedirect;
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2425739)) {
            return PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2425739);
        }
        String name = (String) args[0];
        int intValue = ((Number) args[1]).intValue();
        int intValue2 = ((Number) args[2]).intValue();
        // intValue truncates, so a type of 1.9 becomes 1 and selects the current feature; any
        // other type, such as 0 or 2, falls through to getHistoricalFeature.
        if (intValue == 1) {
            return FeatureManager.getInstance().getCurrentFeature(name, intValue2);
        }
        return FeatureManager.getInstance().getHistoricalFeature(name, intValue2);
    }

    @Override
    public String getName() {
        Object[] patchArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = FeatureBridge2.changeQuickRedirect;
        return PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 2310232) ? (String) PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 2310232) : "_feature";
    }
}
