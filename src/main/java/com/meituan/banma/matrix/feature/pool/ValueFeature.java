/*
 * Abstract FeatureProvider for features whose answer does not depend on the query. Both compute
 * overloads ignore their arguments and return getDefaultValue. store only adds the PatchProxy
 * redirect check before delegating to FeatureProvider.store.
 */
package com.meituan.banma.matrix.feature.pool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ValueFeature extends FeatureProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ValueFeature() {
    }

    @Override
    public void store(Object value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 10516024)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 10516024);
            return;
        }
        super.store(value);
    }

    @Override
    public Object compute(int functionCode, int size) {
        if (PatchProxy.isSupport(new Object[]{functionCode, size}, this, changeQuickRedirect, 7582144)) {
            return PatchProxy.accessDispatch(new Object[]{functionCode, size}, this, changeQuickRedirect, 7582144);
        }
        // size and functionCode are ignored; every count or duration query returns the same
        // default.
        return getDefaultValue();
    }

    @Override
    public Object compute(long start, long end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, 839672)) {
            return PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, 839672);
        }
        return getDefaultValue();
    }

    /**
     * Supplied by each subclass and returned for every count, duration or time-range query.
     */
    protected abstract Object getDefaultValue();
}
