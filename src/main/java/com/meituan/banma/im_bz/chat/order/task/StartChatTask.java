/*
 * Performs the final check and opens an order chat session from the data gathered in
 * sessionParams. isReady requires both waybill and support info, and rejects orders whose support
 * info does not allow IM. It then uses the support info's channel to pick a matching permission
 * and to confirm that the startup layout lists that channel. Only when all of these pass does it
 * hand everything to ImSdkDelegate.startOrderSession and return true. Loading is hidden on every
 * path.
 */
package com.meituan.banma.im_bz.chat.order.task;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.im_bz.ImBzResources.ImBzStrings;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatAutoParams;
import com.meituan.banma.im_bz.chat.order.task.base.BaseOrderChatTask;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

public class StartChatTask extends BaseOrderChatTask {
    public StartChatTask(OrderSessionParams sessionParams) {
        super(sessionParams);
    }

    private void startChat(Context context, boolean isImDialogMode, StartOrderChatAutoParams autoParams,
                           ImPermissionList.Permission permission, ImStartupConfig startupConfig, ImWaybillInfo.WaybillData waybillData,
                           ImSupportInfo imSupportInfo) {
        Logger2.info("StartChatTask", "startChat.");
        ImSdkDelegate.getInstance().startOrderSession(context, isImDialogMode, autoParams, permission, startupConfig, waybillData, imSupportInfo);
    }

    @Override
    public boolean isReady() {
        // Missing waybill or support info fails with no toast; the only visible effect is that
        // loading is hidden.
        if (sessionParams.waybillData == null || sessionParams.supportInfo == null) {
            postHideLoading();
            return false;
        } else {
            ImSupportInfo imSupportInfo = sessionParams.supportInfo;
            // Only the value 1 allows IM. The backend's exceptionMsg, when present, replaces the
            // default text.
            if (imSupportInfo.isSupportIm != 1) {
                // 当前运单不支持 IM，直接弹起提示
                String msg = imSupportInfo.exceptionMsg;
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.showToastRes(ImBzStrings.im_not_support);
                } else {
                    ToastUtils.showToast(msg);
                }
                postHideLoading();
                return false;
            }
            int channel = imSupportInfo.channel;
            // For example, channel 3 needs a Permission with channel 3 in permissionList and a
            // layout Detail with channel 3. The first matching permission is the one passed to the
            // session.
            ImPermissionList.Permission channelPermission = fetchChannelPermission(channel);
            if (channelPermission == null) {
                Logger2.info("StartChatTask", "checkAndStartOrderChat error, channel: " + channel + ", fetchChannelPermission is null.");
                postHideLoading();
                return false;
            }
            boolean isStartupConfigLegal = isStartupConfigLegal(channel);
            // Loading is hidden before the session is started, whichever branch follows.
            postHideLoading();
            if (isStartupConfigLegal) {
                startChat(sessionParams.context, sessionParams.isImDialogMode, sessionParams.autoParams, channelPermission, sessionParams.startupConfig, sessionParams.waybillData, sessionParams.supportInfo);
                return true;
            } else {
                Logger2.info("StartChatTask", "checkAndStartOrderChat error, channel: " + channel + ", startUpConfigIllegal.");
                return false;
            }
        }
    }

    private ImPermissionList.Permission fetchChannelPermission(int channel) {
        // An empty or absent permission list yields null, which isReady treats as failure.
        if (sessionParams == null || sessionParams.permissionList == null || sessionParams.permissionList.isEmpty()) {
            return null;
        }
        for (ImPermissionList.Permission permission : sessionParams.permissionList) {
            if (permission.channel == channel) {
                return permission;
            }
        }
        return null;
    }

    private boolean isStartupConfigLegal(int channel) {
        if (sessionParams == null || sessionParams.startupConfig == null || sessionParams.startupConfig.layout == null || sessionParams.startupConfig.layout.detail == null || sessionParams.startupConfig.layout.detail.isEmpty()) {
            return false;
        }
        for (ImStartupConfig.Detail child : sessionParams.startupConfig.layout.detail) {
            if (child.channel == channel) {
                return true;
            }
        }
        return false;
    }
}
