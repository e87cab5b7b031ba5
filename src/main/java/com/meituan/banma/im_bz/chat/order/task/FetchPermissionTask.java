/*
 * Checks that the IM permission list is available before an order chat starts, and copies it into
 * the shared session parameters. isReady reads the presenter's current permission data. A missing
 * or empty list shows an error toast, asks the presenter to request permissions again and reports
 * not ready.
 */
package com.meituan.banma.im_bz.chat.order.task;

import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.im_bz.ImBzResources.ImBzStrings;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.task.base.BaseOrderChatTask;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;

public class FetchPermissionTask extends BaseOrderChatTask {

    public FetchPermissionTask(OrderSessionParams sessionParams) {
        super(sessionParams);
    }

    @Override
    public boolean isReady() {
        if (sessionParams == null) {
            return false;
        }
        ImPermissionList imPermissionList = ImBzPresenter.getInstance().fetchIMPermissionInfo();
        // An empty list counts as missing, just as a null one does.
        if (imPermissionList != null && imPermissionList.permissionList != null && !imPermissionList.permissionList.isEmpty()) {
            sessionParams.permissionList = imPermissionList.permissionList;
            return true;
        } else {
            ToastUtils.showToastRes(ImBzStrings.imbz_start_process_error);
            // This only starts the request and does not wait for it, so this call still returns
            // false.
            ImBzPresenter.getInstance().requestPermissionApiData();
            return false;
        }
    }
}
