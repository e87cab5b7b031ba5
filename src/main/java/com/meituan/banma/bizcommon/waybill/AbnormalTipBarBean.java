/*
 * Holds the content text and background color string of a tip bar, and prints both in toString.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AbnormalTipBarBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String backgroundColor;
    public String exceptionContent;

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the redirect hook takes the call, its string is returned; otherwise both fields are
        // printed, with a null field showing as 'null'.
        if (PatchProxy.isSupport(args, this, redirect, 6375685)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 6375685);
        }
        return "AbnormalTipBarBean{exceptionContent='" + this.exceptionContent + "', backgroundColor='" + this.backgroundColor + "'}";
    }
}
