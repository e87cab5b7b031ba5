// Stand-in for the Yoda risk-verification SDK (com.meituan.android.yoda.YodaConfirm): starts a verification for a
// request code. No verification service here, so nothing is ever verified: each start is answered with onCancel, as
// when the user closes the verification dialog.
package com.meituan.android.yoda;

import android.support.v4.app.FragmentActivity;

public class YodaConfirm {
    private final FragmentActivity activity;
    private final YodaResponseListener listener;
    private e uiConfig;

    private YodaConfirm(FragmentActivity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(FragmentActivity activity, YodaResponseListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        return new YodaConfirm(activity, listener);
    }

    public YodaConfirm registerBusinessUIConfig(e config) {
        this.uiConfig = config;
        return this;
    }

    public void startConfirm(String requestCode) {
        if (listener != null) {
            listener.onCancel(requestCode);
        }
    }
}
