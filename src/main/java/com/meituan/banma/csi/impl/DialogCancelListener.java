/*
 * Routes a dialog's cancel event to MediaImpl.accessor$MediaImpl$lambda6, passing the callback
 * captured at construction together with the DialogInterface that was cancelled.
 */
package com.meituan.banma.csi.impl;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final com.meituan.banma.csi.base.ResponseCallback callback;

    public DialogCancelListener(com.meituan.banma.csi.base.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MediaImpl.accessor$MediaImpl$lambda6(this.callback, dialog);
    }
}
