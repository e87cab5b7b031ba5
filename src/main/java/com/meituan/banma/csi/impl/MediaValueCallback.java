/*
 * Adapts ResultCallback to MediaImpl.accessor$MediaImpl$lambda2, keeping two strings and a
 * ResponseCallback to pass along with the result.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.base.ResultCallback;

public class MediaValueCallback implements ResultCallback {
    public final String value;
    public final ResponseCallback callback;
    public final String extra;

    public MediaValueCallback(String value, ResponseCallback responseCallback, String extra) {
        this.value = value;
        this.callback = responseCallback;
        this.extra = extra;
    }

    @Override // com.meituan.banma.csi.base.ResultCallback
    public void onResult(Object result) {
        // The result is cast to Integer and passed last, after value, callback and extra.
        MediaImpl.accessor$MediaImpl$lambda2(this.value, this.callback, this.extra, (Integer) result);
    }
}
