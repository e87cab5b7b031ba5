/*
 * Adapts the generic ResultCallback to MediaImpl.accessor$MediaImpl$lambda7, passing the response
 * callback, activity, title and message captured at construction along with the result.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;

public class MediaResultCallback implements com.meituan.banma.csi.base.ResultCallback {
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final Activity activity;
    public final String title;
    public final String message;

    public MediaResultCallback(com.meituan.banma.csi.base.ResponseCallback callback, Activity activity, String title, String message) {
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onResult(Object result) {
        // The result is cast to Integer: a non-Integer result throws ClassCastException here,
        // while null passes through as null.
        MediaImpl.accessor$MediaImpl$lambda7(this.callback, this.activity, this.title, this.message, (Integer) result);
    }
}
