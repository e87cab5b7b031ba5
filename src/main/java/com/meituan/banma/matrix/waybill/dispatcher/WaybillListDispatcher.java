/*
 * Reacts to any waybill-list change without reading the event's contents. It starts the trackers
 * when ArriveDetectManager says detection should be on, stops them otherwise, and logs which way
 * it went.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

/**
 * Iot圈围栏运单列表变更回调
 */
public class WaybillListDispatcher implements MatrixAlgEventListener {

    @Override
    public void onEvent(MatrixAlgEvent awaitMeEvent) {
        if (ArriveDetectManager.getInstance().shouldEnableDetect()) {
            MatrixManager.getInstance().startTrackers();
            Logger2.info("WaybillListDispatcher", "运单列表变更，开启采集");
        } else {
            MatrixManager.getInstance().stopTrackers();
            Logger2.info("WaybillListDispatcher", "运单列表变更，关闭采集");
        }
    }
}
