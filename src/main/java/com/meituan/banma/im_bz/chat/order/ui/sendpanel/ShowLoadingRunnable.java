/*
 * Shared Runnable that shows the loading dialog when a member lookup starts.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

public class ShowLoadingRunnable implements Runnable {

    public static final ShowLoadingRunnable instance = new ShowLoadingRunnable();

    @Override
    public void run() {
        ImBzSendPanelAdapter.showLoadingOnStart();
    }
}
