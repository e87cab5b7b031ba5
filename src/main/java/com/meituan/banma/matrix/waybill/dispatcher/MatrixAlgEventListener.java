/*
 * Single-method callback that dispatchers implement to receive each MatrixAlgEvent.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

/**
 * {@link MatrixAlgEvent}消息事件回调
 */
public interface MatrixAlgEventListener {

    void onEvent(MatrixAlgEvent awaitMeEvent);
}
