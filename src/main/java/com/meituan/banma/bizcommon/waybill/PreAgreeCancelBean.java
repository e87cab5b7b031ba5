/*
 * Holds a single message string for the pre-agreed cancellation of an errand order, with no other
 * state.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PreAgreeCancelBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String preAgreeErrandCancelMsg;
}
