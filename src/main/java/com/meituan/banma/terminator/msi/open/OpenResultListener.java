/*
 * Activity-result callback that openNeedResult registers under its reserved request code; onResult
 * passes that code, the result Intent and the stored ResponseCallback to
 * BmOpenImpl.deliverRouterResult.
 */
package com.meituan.banma.terminator.msi.open;

import android.content.Intent;

import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.ResponseCallback;

public class OpenResultListener implements CsiActivityManager.ActivityResultCallback {
    public final ResponseCallback callback;

    public OpenResultListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int requestCode, Intent data) {
        BmOpenImpl.deliverRouterResult(callback, requestCode, data);
    }
}
