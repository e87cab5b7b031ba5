/*
 * Groups three int fields named as hide switches, reached through WaybillBean.controlView; it has
 * no behavior.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ViewControlBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int hideIncome4Waiting;
    public int hideOrderDifficulty4Assign;
    public int hideOrderDifficulty4Grab;
}
