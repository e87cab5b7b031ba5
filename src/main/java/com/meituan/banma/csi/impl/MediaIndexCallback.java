/*
 * Adapts ResultCallback to MediaImpl.accessor$MediaImpl$lambda3, holding a string and a
 * ResponseCallback until the result arrives.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.base.ResultCallback;

public class MediaIndexCallback implements ResultCallback {
    public final String value;
    public final ResponseCallback callback;

    public MediaIndexCallback(String value, ResponseCallback responseCallback) {
        this.value = value;
        this.callback = responseCallback;
    }

    @Override // com.meituan.banma.csi.base.ResultCallback
    public void onResult(Object result) {
        // The result is cast to Integer, so a result of any other type throws ClassCastException
        // here.
        MediaImpl.accessor$MediaImpl$lambda3(this.value, this.callback, (Integer) result);
    }
}
