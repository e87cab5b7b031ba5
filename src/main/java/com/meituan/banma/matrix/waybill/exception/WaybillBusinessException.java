/*
 * Subtype of WaybillException with no extra state, letting callers catch it apart from other
 * waybill errors; both constructors pass through to the parent.
 */
package com.meituan.banma.matrix.waybill.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillBusinessException extends WaybillException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WaybillBusinessException() {
    }

    public WaybillBusinessException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The message is already set by super before this patch check, and the no-argument
        // constructor has no check at all.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9912148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9912148);
        }
    }
}
