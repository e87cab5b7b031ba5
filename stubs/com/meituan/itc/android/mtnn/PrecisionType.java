/*
 * Stand-in for the MTNN on-device inference SDK (com.meituan.itc.android.mtnn): inference
 * precision.
 */
package com.meituan.itc.android.mtnn;

public enum PrecisionType {
    PRECISION_LOW(2);

    public final int type;

    PrecisionType(int type) {
        this.type = type;
    }
}
