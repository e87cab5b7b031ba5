package com.meituan.banma.csi.utils;

import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;

/**
 * Runnable carrying a failure. run delivers it via notifyError on whatever thread executes it, and
 * skips a null callback.
 */
public class ErrorCallbackTask implements Runnable {
    public final ResponseCallback<?> callback;
    public final CsiError error;

    public ErrorCallbackTask(ResponseCallback<?> callback, CsiError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        WrappedCallback.notifyError(callback, error);
    }
}
