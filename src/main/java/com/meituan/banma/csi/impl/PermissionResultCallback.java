/*
 * Adapts the listener interface it implements to PermissionImpl, keeping the single
 * ResponseCallback the permission outcome must reach.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.ResponseCallback;

/**
 * Forwards each onResult, together with the stored callback, to
 * PermissionImpl.notifyPermissionResult.
 */
public class PermissionResultCallback implements com.meituan.android.privacy.interfaces.f {
    public final ResponseCallback callback;

    public PermissionResultCallback(ResponseCallback responseCallback) {
        this.callback = responseCallback;
    }

    @Override // com.meituan.android.privacy.interfaces.f
    public void onResult(String permission, int code) {
        // Neither the permission nor the code is checked or stored here; each call passes them on
        // unchanged.
        PermissionImpl.notifyPermissionResult(this.callback, permission, code);
    }
}
