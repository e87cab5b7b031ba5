/*
 * Bundles a ContactImpl, a WaybillBean, two strings, two booleans and a ResponseCallback so that
 * run can pass them to ContactImpl.accessor$ContactImpl$lambda1.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.bizcommon.waybill.WaybillBean;
import com.meituan.banma.csi.base.ResponseCallback;

public class WaybillContactTask implements Runnable {
    public final ContactImpl contactImpl;
    public final WaybillBean waybill;
    public final String value;
    public final String extra;
    /**
     * The two booleans travel in the order flag then otherFlag, and run places them before the
     * callback, which is the order accessor$ContactImpl$lambda1 receives.
     */
    public final boolean flag;
    public final boolean otherFlag;
    public final ResponseCallback callback;

    public WaybillContactTask(ContactImpl contactImpl, WaybillBean waybillBean, String value, String extra, boolean flag, boolean otherFlag, ResponseCallback responseCallback) {
        this.contactImpl = contactImpl;
        this.waybill = waybillBean;
        this.value = value;
        this.extra = extra;
        this.flag = flag;
        this.otherFlag = otherFlag;
        this.callback = responseCallback;
    }

    public void run() {
        ContactImpl.accessor$ContactImpl$lambda1(this.contactImpl, this.waybill, this.value, this.extra, this.flag, this.otherFlag, this.callback);
    }
}
