/*
 * Unchecked WaybillException subtype that adds only constructors, so it can be caught separately
 * from the business variant while sharing the same parent.
 */
package com.meituan.banma.matrix.waybill.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillDataException extends WaybillException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WaybillDataException() {
    }

    public WaybillDataException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // super(message) has already stored the message, so a dispatched patch cannot change it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13881954)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13881954);
        }
    }
}
