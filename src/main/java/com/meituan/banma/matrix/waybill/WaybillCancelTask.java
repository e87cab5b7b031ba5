package com.meituan.banma.matrix.waybill;

import com.meituan.banma.matrix.waybill.data.WaybillData;

/**
 * Runs ArriveDetectManager.cancelDeliveryFor with the stored manager and waybill. The fields are
 * final and set once.
 */
public class WaybillCancelTask implements Runnable{

    public final ArriveDetectManager processor;
    public final WaybillData waybillData;

    public WaybillCancelTask(ArriveDetectManager processor, WaybillData waybillData) {
        this.processor = processor;
        this.waybillData = waybillData;
    }

    @Override
    public void run() {
        ArriveDetectManager.cancelDeliveryFor(processor, waybillData);
    }
}
