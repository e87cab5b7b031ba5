/*
 * Result of refusing a reschedule: two int codes, status and transferStatus, with no behaviour
 * attached.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class RefuseRescheduleBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public int transferStatus;
}
