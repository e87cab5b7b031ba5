/*
 * Two int flags for a rider: whether assignment is allowed and whether taking waybills is limited,
 * where 0 means no.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class RiderAuthBean extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int isAllowAssign; // 0:不允许

    public int isLimitTakeWaybill; // 0:不限制
}
