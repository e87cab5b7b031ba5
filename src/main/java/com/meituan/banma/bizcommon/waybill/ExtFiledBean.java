/*
 * Extra waybill fields: the aoi id and closed flag, recipient point data, pre-book time values,
 * rider and waybill counts, a supermarket road area and a list of reported exceptions.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ExtFiledBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int aoiClosed;
    public long aoiId;
    public int aoiRecipientPointTag;
    public int crowdDesignateFreeReject;
    /**
     * An AoiRecipientPointBean, whose isAoiRecipientPointSelected reports whether both of its
     * coordinates are positive.
     */
    public AoiRecipientPointBean deliveryPoint;
    public int existsAoiRecipientPoint;
    public int isToRiderRemark;
    public int needUpStairs;
    public int preBookOrderEDT;
    public int preBookOrderLDT;
    public List<AbnormalReportRecord> reportedExceptionList;
    public int riderMaxWaybillNum;
    public String structuredAddress;
    public String supermarketRoadAreaId;
    public String supermarketRoadAreaName;
    public int threeCFulfilmentFlow;
    public int upWaybillNum;
}
