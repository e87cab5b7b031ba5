package com.meituan.banma.im_bz.business;

import com.meituan.banma.im_bz.chat.order.task.base.OrderChatStarter;

/**
 * Forwards the support info result; the transaction starts the chat only on true.
 */
public class SupportInfoCallback implements OrderChatStarter.StartCallback {

    public final ImBzOrderChatTransaction transaction;

    public SupportInfoCallback(ImBzOrderChatTransaction imBzOrderChatTransaction) {
        this.transaction = imBzOrderChatTransaction;
    }

    @Override
    public void onResult(boolean isSuccess) {
        ImBzOrderChatTransaction.onSupportInfoFetched(this.transaction, isSuccess);
    }
}
