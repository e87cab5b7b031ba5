/*
 * Supplies the waybill data for an order chat and stores it in sessionParams.waybillData. Data
 * already carried in the start parameters is used directly. Otherwise the waybill is requested
 * with loading shown, and an empty response or a request error falls back to the locally cached
 * waybill for the first request id. A waybill from the backend or the cache must pass the
 * executing-rider check against the startup config's rider info before success is reported. A
 * failed check hides loading, shows a toast and reports false.
 */
package com.meituan.banma.im_bz.chat.order.task;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.im_bz.ImBzResources.ImBzStrings;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.chat.order.task.base.BaseOrderChatTask;
import com.meituan.banma.im_bz.chat.order.task.base.OrderChatStarter;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;

public class FetchWaybillTask extends BaseOrderChatTask {

    public FetchWaybillTask(OrderSessionParams sessionParams) {
        super(sessionParams);
    }

    @Override
    public boolean isReady() {
        // It is always not ready; the result comes only through startChat's callback.
        return false;
    }

    @Override
    public void startChat(final StartOrderChatParams params, final OrderChatStarter.StartCallback callback) {
        if (sessionParams == null || params == null) {
            callback.onResult(false);
            return;
        }
        // Prefetched waybill data skips both the loading indicator and the executing-rider check.
        if (params.waybillData != null) {
            // 如果已经获取过运单数据了，直接开启会话
            sessionParams.waybillData = params.waybillData;
            callback.onResult(true);
            return;
        }
        // An invalid first param id fails without a toast, and loading has not been shown yet, so
        // nothing needs hiding.
        if (params.imWaybillInfoRequestParam == null || params.imWaybillInfoRequestParam.getFirstParamId() == null || !params.imWaybillInfoRequestParam.getFirstParamId().check()) {
            // 打开会话的输入参数不合法，直接返回失败
            Logger2.info("FetchWaybillTask", "request waybill param illegal.");
            callback.onResult(false);
            return;
        }
        // Loading is shown only here, before the network request. Later failure paths hide it,
        // while success leaves it for StartChatTask to hide.
        postShowLoading();
        ImBzPresenter.getInstance().requestImWaybillInfoWithCallback(params.imWaybillInfoRequestParam, new ImApiRequest.Callback2<ImWaybillInfo>() {
            @Override
            public void onSuccess(int code, String msg, ImWaybillInfo data) {
                // A response without first-waybill compatibleData is not used; the cache lookup
                // decides instead.
                if (data == null || data.getFirstWaybillData() == null || data.getFirstWaybillData().compatibleData == null) {
                    Logger2.info("FetchWaybillTask", "requestImWaybillInfoWithCallback onRequestSuccess, data is null!");
                    loadCachedWaybill(params.imWaybillInfoRequestParam, callback);
                } else {
                    Logger2.info("FetchWaybillTask", "requestImWaybillInfoWithCallback onRequestSuccess. logisticsOrderId: " + data.getFirstWaybillData().compatibleData.logisticsOrderId + ", platformOrderId: " + data.getFirstWaybillData().compatibleData.platformOrderId);
                    ImWaybillInfo.WaybillData waybillData = data.getFirstWaybillData();
                    if (checkExecuteJobRider(waybillData.compatibleData.executeJobRiderId)) {
                        ToastUtils.showToastRes(ImBzStrings.imbz_start_process_execute_rider_error);
                        postHideLoading();
                        callback.onResult(false);
                        return;
                    }
                    sessionParams.waybillData = waybillData;
                    callback.onResult(true);
                }
            }

            @Override
            public void onError(BanmaNetError banmaNetError) {
                Logger2.info("FetchWaybillTask", "requestImWaybillInfoWithCallback onRequestFailed, error: " + (banmaNetError != null ? banmaNetError.toString() : ""));
                loadCachedWaybill(params.imWaybillInfoRequestParam, callback);
            }
        });
    }

    // 本地缓存读取运单数据直接开启会话
    private void loadCachedWaybill(ImWaybillInfoRequestParam imWaybillInfoRequestParam, OrderChatStarter.StartCallback callback) {
        // The cache is keyed by the same first param id that passed check() in startChat.
        ImWaybillInfo.WaybillData waybillData = ImBzPresenter.getInstance().fetchWaybillDataFromCache(imWaybillInfoRequestParam.getFirstParamId());
        if (waybillData == null || waybillData.compatibleData == null) {
            Logger2.info("FetchWaybillTask", "tryStartChatWithWaybillCached waybillData cached empty.");
            ToastUtils.showToastRes(ImBzStrings.imbz_start_process_error);
            postHideLoading();
            callback.onResult(false);
        } else {
            if (checkExecuteJobRider(waybillData.compatibleData.executeJobRiderId)) {
                ToastUtils.showToastRes(ImBzStrings.imbz_start_process_execute_rider_error);
                postHideLoading();
                callback.onResult(false);
                return;
            }
            sessionParams.waybillData = waybillData;
            callback.onResult(true);
        }
    }

    // 检查当前骑手是否不是执行骑手
    // startupConfig 中的 RiderInfo.id > 0 且等于运单里的执行骑手 id 时返回 false
    private boolean checkExecuteJobRider(long currentExecuteJobRiderId) {
        // The rider id starts at 0, so missing rider info makes the check reject. For riderId 0
        // and executeJobRiderId 42 the result is !(false), which is true, and the caller fails.
        // For riderId 42 and executeJobRiderId 42 the result is false, and the waybill is
        // accepted.
        long riderId = 0;
        // startupConfig is read without a null test, so the startup config must already be in
        // sessionParams when a waybill is checked.
        ImStartupConfig.RiderInfo riderInfo = sessionParams.startupConfig.riderInfo;
        if (riderInfo != null) {
            riderId = riderInfo.id;
        }
        Logger2.info("FetchWaybillTask", "checkExecuteJobRider, riderId: " + riderId + ", executeJobRiderId: " + currentExecuteJobRiderId);
        return !(riderId > 0 && riderId == currentExecuteJobRiderId);
    }
}
