/*
 * Record of a reported exception: a reason text paired with an integer reason key.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class AbnormalReportRecord extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String abnormalReason;
    public int abnormalReasonKey;
}
