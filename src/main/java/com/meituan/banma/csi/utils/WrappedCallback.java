/*
 * Callback wrapper that defers delivery: each onSuccess or onFailure is packaged as a CallbackTask
 * or ErrorCallbackTask and passed to ThreadUtils.runOnUiThread. When run, the task calls back into
 * notifySuccess or notifyError, which invoke the wrapped callback unless it is null. The wrapped
 * callback is fixed at construction.
 */
package com.meituan.banma.csi.utils;

import android.support.annotation.Nullable;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;

public final class WrappedCallback<T> implements ResponseCallback<T> {
    public final ResponseCallback<T> callback;

    public WrappedCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(@Nullable final T object) {
        // CallbackTask is constructed as a raw type here, which is why the unchecked warning is
        // suppressed.
        ThreadUtils.runOnUiThread(new CallbackTask(callback, object));
    }

    /**
     * 执行成功回调
     */
    private static <T> void deliverSuccess(ResponseCallback<T> callback, T object) {
        if (callback != null) {
            callback.onSuccess(object);
        }
    }

    @Override
    public void onFailure(final CsiError error) {
        ThreadUtils.runOnUiThread(new ErrorCallbackTask(callback, error));
    }

    /**
     * 执行失败回调
     */
    private static void deliverError(ResponseCallback<?> callback, CsiError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /**
     * Public entry points that let the task classes reach the private delivery methods.
     */
    public static void notifyError(ResponseCallback<?> callback, CsiError error) {
        deliverError(callback, error);
    }

    public static <T> void notifySuccess(ResponseCallback<T> callback, T object) {
        deliverSuccess(callback, object);
    }
}
