/*
 * Carries only the arrival time reported for reaching a place, as an int whose unit is not fixed
 * here.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ReportArrivePoiBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int arriveTime;
}
