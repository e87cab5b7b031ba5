/*
 * Runnable posted to the main handler by msiBmWaybillArriveUserLongTime; run passes the held
 * instance and callback to runArriveUserLongTime, so the reply is produced on that thread.
 */
package com.meituan.banma.terminator.msi.waybill;

import com.meituan.msi.bean.MsiCallback;

public class ArriveLongTimeTask implements Runnable {
    public final BmWaybillArriveUserLongTimeImpl impl;
    public final MsiCallback callback;

    public ArriveLongTimeTask(BmWaybillArriveUserLongTimeImpl impl, MsiCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }

    @Override
    public void run() {
        BmWaybillArriveUserLongTimeImpl.runArriveUserLongTime(impl, callback);
    }
}
