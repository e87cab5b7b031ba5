/*
 * Checks that the IM startup config is available before an order chat starts, and stores it in the
 * session parameters. The config must have a non-empty layout detail list. StartChatTask later
 * matches channels against that list, and FetchWaybillTask reads its rider info. Otherwise it
 * shows a toast, re-requests the config and reports not ready.
 */
package com.meituan.banma.im_bz.chat.order.task;

import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.im_bz.ImBzResources.ImBzStrings;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.task.base.BaseOrderChatTask;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;

public class FetchStartupConfigTask extends BaseOrderChatTask {
    public FetchStartupConfigTask(OrderSessionParams sessionParams) {
        super(sessionParams);
    }

    @Override
    public boolean isReady() {
        if (sessionParams == null) {
            return false;
        }
        ImStartupConfig imStartupConfig = ImBzPresenter.getInstance().fetchIMStartupConfig();
        if (imStartupConfig != null && imStartupConfig.layout != null && imStartupConfig.layout.detail != null && !imStartupConfig.layout.detail.isEmpty()) {
            sessionParams.startupConfig = imStartupConfig;
            return true;
        } else {
            ToastUtils.showToastRes(ImBzStrings.imbz_start_process_error);
            ImBzPresenter.getInstance().requestStartupApiData();
            return false;
        }
    }
}
