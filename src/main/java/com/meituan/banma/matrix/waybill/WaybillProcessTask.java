package com.meituan.banma.matrix.waybill;

import com.meituan.banma.matrix.waybill.data.WaybillData;

/**
 * Runs ArriveDetectManager.cancelFetchFor with the stored manager and waybill. The fields are
 * final and set once.
 */
public class WaybillProcessTask implements Runnable {

    public final ArriveDetectManager processor;
    public final WaybillData waybillData;

    public WaybillProcessTask(ArriveDetectManager processor, WaybillData waybillData) {
        this.processor = processor;
        this.waybillData = waybillData;
    }

    @Override
    public void run() {
        ArriveDetectManager.cancelFetchFor(processor, waybillData);
    }
}
