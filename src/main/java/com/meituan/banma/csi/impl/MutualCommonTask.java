/*
 * Passes a string key and an int value, fixed at construction, to
 * MutualCommonImpl.accessor$MutualCommonImpl$lambda0 when run.
 */
package com.meituan.banma.csi.impl;

public class MutualCommonTask implements Runnable {
    public final String key;
    public final int value;

    public MutualCommonTask(String key, int value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        MutualCommonImpl.accessor$MutualCommonImpl$lambda0(this.key, this.value);
    }
}
