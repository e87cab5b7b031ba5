/*
 * Shared Runnable that closes the loading dialog on the UI thread once member ids arrive.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

public class DismissLoadingOkRunnable implements Runnable {

    public static final DismissLoadingOkRunnable instance = new DismissLoadingOkRunnable();

    @Override
    public void run() {
        ImBzSendPanelAdapter.runDismissLoadingOnOk();
    }
}
