/*
 * Pairs a title with a list of ViolationView entries and is reached through
 * WaybillBean.violationDetail; it holds data only.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ViolationDetail extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public List<ViolationView> violationViews;
}
