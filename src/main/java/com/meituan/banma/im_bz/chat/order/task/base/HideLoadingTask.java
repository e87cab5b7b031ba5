/*
 * Singleton Runnable that postHideLoading posts to the UI thread to dismiss the loading dialog.
 */
package com.meituan.banma.im_bz.chat.order.task.base;

public class HideLoadingTask implements Runnable {
    public static final HideLoadingTask INSTANCE = new HideLoadingTask();
    @Override
    public void run() {
        BaseOrderChatTask.hideLoading();
    }
}
