/*
 * Stand-in for the MTNN on-device inference SDK (com.meituan.itc.android.mtnn): where inference
 * runs (shrunk name c; f is the type's code).
 */
package com.meituan.itc.android.mtnn;

public enum c {
    FORWARD_CPU(0);

    public final int f;

    c(int f) {
        this.f = f;
    }
}
