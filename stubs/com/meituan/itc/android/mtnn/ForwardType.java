/*
 * Stand-in for the MTNN on-device inference SDK (com.meituan.itc.android.mtnn): where inference
 * runs.
 */
package com.meituan.itc.android.mtnn;

public enum ForwardType {
    FORWARD_CPU(0);

    public final int type;

    ForwardType(int type) {
        this.type = type;
    }
}
