/*
 * Subsidy info for an exception waybill: a title and a list of SubsidyDesc detail entries.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ExceptionWaybillSubsidy extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<SubsidyDesc> subsidyDetails;
    public String title;
}
