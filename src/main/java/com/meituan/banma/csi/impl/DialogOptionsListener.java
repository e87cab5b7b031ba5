/*
 * Dialog click listener that carries seven values captured when it is built: options, title,
 * message, activity, label, callback and data. On each click it forwards them all to
 * MediaImpl.accessor$MediaImpl$lambda5.
 */
package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.content.DialogInterface;

public class DialogOptionsListener implements DialogInterface.OnClickListener {
    public final String[] options;
    public final String title;
    public final String message;
    public final Activity activity;
    public final String label;
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final String data;

    public DialogOptionsListener(String[] options, String title, String message, Activity activity, String label, com.meituan.banma.csi.base.ResponseCallback callback, String data) {
        this.options = options;
        this.title = title;
        this.message = message;
        this.activity = activity;
        this.label = label;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The captured values go first, then the clicked dialog and the which index Android
        // supplies, so the handler can tell which button or list item was chosen.
        MediaImpl.accessor$MediaImpl$lambda5(this.options, this.title, this.message, this.activity, this.label, this.callback, this.data, dialog, which);
    }
}
