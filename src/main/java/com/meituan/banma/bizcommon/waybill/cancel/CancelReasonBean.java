/*
 * Holds one cancel reason as a numeric code and a message, both set once by the only constructor.
 */
package com.meituan.banma.bizcommon.waybill.cancel;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CancelReasonBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;

    /**
     * When a patch is registered for this constructor, accessDispatch runs in its place and the
     * early return skips both assignments, so code and message stay at 0 and null unless the patch
     * sets them.
     */
    public CancelReasonBean(int code, String message) {
        Object[] objArr = {new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16341022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16341022);
            return;
        }
        this.code = code;
        this.message = message;
    }
}
