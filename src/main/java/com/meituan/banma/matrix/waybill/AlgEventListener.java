/*
 * Callback contract for receiving a MatrixAlgEvent; implementers handle each delivered event.
 */
package com.meituan.banma.matrix.waybill;

import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

public interface AlgEventListener {
    void onAlgEvent(MatrixAlgEvent matrixAlgEvent);
}
