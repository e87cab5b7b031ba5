package com.meituan.banma.im_bz.business;

import com.meituan.banma.im_bz.chat.order.task.base.OrderChatStarter;

/**
 * Forwards the waybill task result; the transaction continues to support info only on true.
 */
public class WaybillCallback implements OrderChatStarter.StartCallback {

    public final ImBzOrderChatTransaction transaction;

    public WaybillCallback(ImBzOrderChatTransaction imBzOrderChatTransaction) {
        this.transaction = imBzOrderChatTransaction;
    }

    @Override
    public void onResult(boolean isSuccess) {
        ImBzOrderChatTransaction.onWaybillFetched(this.transaction, isSuccess);
    }
}
