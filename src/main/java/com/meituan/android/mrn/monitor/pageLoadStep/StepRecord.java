/*
 * Holds one step's key and its start and end timestamps; copy and clone both return a shallow
 * field-by-field copy that shares the same key.
 */
package com.meituan.android.mrn.monitor.pageLoadStep;

public class StepRecord implements Cloneable {

    public StepKey key;

    public long startTime;
    public long endTime;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public StepRecord copy() throws CloneNotSupportedException {
        return (StepRecord) super.clone();
    }
}
