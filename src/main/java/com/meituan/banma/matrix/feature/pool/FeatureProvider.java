/*
 * Base for feature sources: subclasses compute a value for a version under a timeout, in int or
 * long form, and name it by key, while reset and onEvent default to no-ops.
 */
package com.meituan.banma.matrix.feature.pool;

import com.meituan.banma.matrix.feature.FeatureRecorder;

public abstract class FeatureProvider {

    public abstract Object compute(int version, int timeout);

    public abstract Object compute(long version, long timeout);

    public abstract String getKey();

    public void reset() {
        // default do nothing
    }

    public void onEvent(Object event, long version) {
        // default do nothing
    }

    public void store(Object value) {
        FeatureRecorder.recordFeatureChange(getKey(), value);
    }
}
