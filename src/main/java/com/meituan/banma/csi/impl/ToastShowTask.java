/*
 * Defers MutualCommonImpl.accessor$MutualCommonImpl$lambda1 on the given Toast until run is
 * called.
 */
package com.meituan.banma.csi.impl;

import android.widget.Toast;

public class ToastShowTask implements Runnable {
    public final Toast toast;

    public ToastShowTask(Toast toast) {
        this.toast = toast;
    }

    public void run() {
        MutualCommonImpl.accessor$MutualCommonImpl$lambda1(this.toast);
    }
}
