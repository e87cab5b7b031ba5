/*
 * Null-tolerant wrapper around a PatchManager. Each interface method forwards to the wrapped
 * delegate when one is set, and otherwise returns a neutral answer: false, no action, or a (false,
 * "") pair. MetricsManager2.init calls hotFixInSafeModeSync on the config's PatchManager to decide
 * enabled on a first start. When that manager is this wrapper without a delegate, the answer is
 * false.
 */
package com.meituan.metrics;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotFixDelegate implements PatchManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; it is re-read on every call, so assigning it later takes effect for the next
     * call.
     */
    public PatchManager delegate;

    public HotFixDelegate(PatchManager delegate) {
        if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 8093796)) {
            PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 8093796);
            return;
        }

        this.delegate = delegate;
    }

    @Override
    public boolean hotFixInSafeModeSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11663902)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11663902);
        }

        if (delegate != null) {
            return delegate.hotFixInSafeModeSync();
        }
        return false;
    }

    @Override
    public void applyPatchWhenLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7682714)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7682714);
            return;
        }

        if (delegate != null) {
            delegate.applyPatchWhenLaunch();
        }
    }

    @Override
    public Pair<Boolean, String> hasNewVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5622191)) {
            return (Pair<Boolean, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5622191);
        }

        if (delegate != null) {
            return delegate.hasNewVersion();
        }
        // Always a non-null Pair, with an empty string, meaning no new version.
        return new Pair<>(false, "");
    }
}
