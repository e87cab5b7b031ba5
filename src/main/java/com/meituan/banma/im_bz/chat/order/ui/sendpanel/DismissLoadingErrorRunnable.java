/*
 * Shared Runnable that closes the loading dialog on the UI thread when a member lookup fails.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

public class DismissLoadingErrorRunnable implements Runnable {

    public static final DismissLoadingErrorRunnable instance = new DismissLoadingErrorRunnable();

    @Override
    public void run() {
        ImBzSendPanelAdapter.runDismissLoadingOnError();
    }
}
