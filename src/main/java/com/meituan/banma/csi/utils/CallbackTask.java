/*
 * Runnable that delivers its stored value to its stored callback through
 * WrappedCallback.notifySuccess, which skips a null callback.
 */
package com.meituan.banma.csi.utils;

import com.meituan.banma.csi.base.ResponseCallback;

public class CallbackTask<T> implements Runnable {
    public final ResponseCallback<T> callback;
    public final T value;

    public CallbackTask(ResponseCallback<T> callback, T value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        WrappedCallback.notifySuccess(callback, value);
    }
}
