/*
 * Refund application info: a cancel type and an int ctime; WaybillCancelByUserType names the
 * cancel type value 1.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ApplyRefund extends BaseBean {
    public static final int WaybillCancelByUserType = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cancelType;
    public int ctime;
}
