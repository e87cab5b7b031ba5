/*
 * Priority delivery data: a fee as a double, an int flag, and a time held as an int whose unit is
 * not set here.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class PriorityDeliveryBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double priorityDeliveryFee;
    public int priorityDeliveryFlag;
    public int priorityDeliveryTime;
}
