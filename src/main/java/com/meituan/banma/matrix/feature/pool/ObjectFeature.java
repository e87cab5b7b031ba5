/*
 * Abstract FeatureProvider base for object-valued features; its store override only adds the
 * PatchProxy redirect check before calling FeatureProvider.store, and PooledFeature builds on it.
 */
package com.meituan.banma.matrix.feature.pool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ObjectFeature extends FeatureProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void store(Object data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 7895409)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 7895409);
            return;
        }
        super.store(data);
    }
}
