/*
 * Holds a name, a ResponseCallback and a value so that run can pass them to the static
 * MediaImpl.accessor$MediaImpl$lambda10.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;

public class NamedMediaTask implements Runnable {
    public final String name;
    public final ResponseCallback callback;
    public final String value;

    public NamedMediaTask(String name, ResponseCallback responseCallback, String value) {
        this.name = name;
        this.callback = responseCallback;
        this.value = value;
    }

    public void run() {
        // The argument order differs from the constructor's: name, callback, then value.
        MediaImpl.accessor$MediaImpl$lambda10(this.name, this.callback, this.value);
    }
}
