/*
 * A checked exception whose only content is a wrapped Throwable cause, so any failure can be
 * passed on where a checked Exception is expected.
 */
package com.meituan.banma.base.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrappedException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WrappedException(Throwable t) {
        super(t);
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 9610009)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 9610009);
        }
    }
}
