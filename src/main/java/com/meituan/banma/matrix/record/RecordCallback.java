/*
 * Recording lifecycle events: start, progress with duration, finish and cancel.
 */
package com.meituan.banma.matrix.record;

public interface RecordCallback {

    void onStart();

    void onProgress(int recordDuration);

    void onFinish();

    void onCancel();
}
