package com.meituan.banma.terminator.msi.waybill;

import com.meituan.msi.bean.MsiCallback;

public class ArriveLongTimeTask implements Runnable {
    public final BmWaybillArriveUserLongTimeImpl impl;
    public final MsiCallback callback;

    public ArriveLongTimeTask(BmWaybillArriveUserLongTimeImpl i, MsiCallback c) {
        this.impl = i;
        this.callback = c;
    }

    @Override
    public void run() {
        BmWaybillArriveUserLongTimeImpl.runArriveUserLongTime(impl, callback);
    }
}
