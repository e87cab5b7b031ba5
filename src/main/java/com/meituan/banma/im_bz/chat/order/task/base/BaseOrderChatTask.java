/*
 * Base for order chat tasks that keeps the session parameters for subclasses and shows or hides a
 * shared loading progress dialog. The post methods hand a singleton Runnable to
 * ThreadUtils.runOnUiThread. That Runnable calls back into the static showLoading or hideLoading,
 * which wrap CsiServiceHelper.
 */
package com.meituan.banma.im_bz.chat.order.task.base;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;

/**
 * 订单会话任务基类，提供加载提示的显示与隐藏。
 */
public abstract class BaseOrderChatTask implements OrderChatStarter {
    public OrderSessionParams sessionParams;

    public BaseOrderChatTask(OrderSessionParams sessionParams) {
        this.sessionParams = sessionParams;
    }

    public void postShowLoading() {
        ThreadUtils.runOnUiThread(ShowLoadingTask.INSTANCE);
    }

    private static void showLoadingToast(){
        // 显示加载中
        CsiServiceHelper.showProgress("加载中");
    }

    public void postHideLoading() {
        ThreadUtils.runOnUiThread(HideLoadingTask.INSTANCE);
    }

    private static void dismissLoading() {
        CsiServiceHelper.dismissProgressDialog();
    }

    public static void showLoading(){
        showLoadingToast();
    }

    public static void hideLoading(){
        dismissLoading();
    }

    /**
     * This default does nothing and never calls the callback, so a subclass that starts a chat
     * must override it to report a result.
     */
    @Override
    public void startChat(StartOrderChatParams params, StartCallback callback) {
    }
}
