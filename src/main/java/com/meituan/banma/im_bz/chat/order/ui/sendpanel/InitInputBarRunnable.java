/*
 * Runnable that createView posts to the panel view, so the given adapter's input bar is styled
 * only after layout has run.
 */
package com.meituan.banma.im_bz.chat.order.ui.sendpanel;

public class InitInputBarRunnable implements Runnable {
    public final ImBzSendPanelAdapter panelAdapter;

    public InitInputBarRunnable(ImBzSendPanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
    }

    @Override
    public void run() {
        ImBzSendPanelAdapter.runSetupInputBar(this.panelAdapter);
    }
}
