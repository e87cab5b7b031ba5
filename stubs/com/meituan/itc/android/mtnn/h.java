/*
 * Stand-in for the MTNN on-device inference SDK (com.meituan.itc.android.mtnn): inference
 * precision (shrunk name h; d is the precision's code).
 */
package com.meituan.itc.android.mtnn;

public enum h {
    PRECISION_LOW(2);

    public final int d;

    h(int d) {
        this.d = d;
    }
}
