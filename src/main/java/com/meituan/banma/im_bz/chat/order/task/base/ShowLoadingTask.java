/*
 * Singleton Runnable that postShowLoading posts to the UI thread to show the loading dialog.
 */
package com.meituan.banma.im_bz.chat.order.task.base;

public class ShowLoadingTask implements Runnable {
    public static final ShowLoadingTask INSTANCE = new ShowLoadingTask();
    @Override
    public void run() {
        BaseOrderChatTask.showLoading();
    }
}
