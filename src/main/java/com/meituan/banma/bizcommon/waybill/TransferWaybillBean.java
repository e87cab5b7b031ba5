/*
 * Carries a waybill's transfer state as public fields, mostly int flags and statuses plus
 * transferAddingPrice as a String. WaybillBean.transWaybillData refers to it, and it has no
 * behavior of its own.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class TransferWaybillBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int confirmedFlag;
    public int showAcceptTransferBtn;
    public int startTransferStatus;
    public String transferAddingPrice;
    public int transferAvailable;
    public int transferDeadline;
    public int transferEnable;
    public int transferInitiator;
    public int transferStatus;
}
