package com.meituan.banma.im_bz.chat.order.task.base;

import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;

/**
 * 订单会话「开始会话」的统一接口。
 */
public interface OrderChatStarter {

    /**
     * 查询当前是否可用。
     */
    boolean isReady();

    /**
     * 开始创建会话。
     *
     * @param params  创建参数
     * @param callback 结果回调
     */
    void startChat(StartOrderChatParams params, StartCallback callback);

    /**
     * Result of one startChat call. BaseOrderChatTask's default startChat never invokes it.
     */
    interface StartCallback {
        /**
         * @param isSuccess 是否成功
         */
        void onResult(boolean isSuccess);
    }
}
