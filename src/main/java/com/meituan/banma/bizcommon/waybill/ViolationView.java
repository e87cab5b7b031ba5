/*
 * Describes one entry in ViolationDetail.violationViews. It mixes display strings, such as the
 * title and the appeal and responsibility descriptions, with int fields such as appealStatus,
 * canceled and riderResponsibility.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ViolationView extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String appealInfoDesc;
    public int appealStatus;
    public int canceled;
    public String judgeAccordanceDesc;
    public int riderResponsibility;
    public String riderResponsibilityDesc;
    public String skipData;
    public String title;
    public String violationTypeTextForWaybillDetail;
}
