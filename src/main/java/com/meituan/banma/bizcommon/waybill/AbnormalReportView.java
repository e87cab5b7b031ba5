/*
 * Groups a list of AbnormalReport entries under one module title.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AbnormalReportView extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AbnormalReport> abnormalReports;
    public String moduleTitle;
}
