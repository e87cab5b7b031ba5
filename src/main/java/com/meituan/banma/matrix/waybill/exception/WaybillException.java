/*
 * Unchecked base exception for waybill errors with an optional message; WaybillBusinessException
 * and WaybillDataException extend it, so catching it covers both.
 */
package com.meituan.banma.matrix.waybill.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WaybillException() {
    }

    public WaybillException(String message) {
        super(message);
        // super(message) runs before the patch check, so a patch cannot alter the stored message;
        // the no-argument constructor skips the check.
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1802601)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1802601);
        }
    }
}
