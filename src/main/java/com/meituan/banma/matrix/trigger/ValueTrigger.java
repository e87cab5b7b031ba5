/*
 * Trigger subtype that carries one long value, which the constructor stores only when
 * PatchProxy.isSupport declines the call.
 */
package com.meituan.banma.matrix.trigger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ValueTrigger extends Trigger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long value;

    public ValueTrigger(long value) {
        Object[] args = {Long.valueOf(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When isSupport returns true, accessDispatch handles construction and the assignment
        // below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, 14326568)) {
            PatchProxy.accessDispatch(args, this, redirect, 14326568);
        } else {
            this.value = value;
        }
    }
}
