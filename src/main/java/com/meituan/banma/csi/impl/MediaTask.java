/*
 * Stores a string, a ResponseCallback and an int so that run can hand them to the static
 * MediaImpl.accessor$MediaImpl$lambda0.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;

public class MediaTask implements Runnable {
    public final String value;
    public final ResponseCallback callback;
    public final int code;

    public MediaTask(String value, ResponseCallback responseCallback, int code) {
        this.value = value;
        this.callback = responseCallback;
        this.code = code;
    }

    public void run() {
        // No MediaImpl instance is captured, because the target method is static.
        MediaImpl.accessor$MediaImpl$lambda0(this.value, this.callback, this.code);
    }
}
