/*
 * Resolves the IM support info for the order's logistics order and stores it in
 * sessionParams.supportInfo, reporting the outcome through the start callback. It needs waybill
 * data already in the session. It tries a cached entry first and otherwise asks the backend. When
 * the caller supplied chatInfo, that chatInfo wins in four cases: a cached entry with another
 * chatId, a returned entry with another chatId, an empty response, or a request error. Each of
 * these is replaced by a support info built from chatInfo and marked as supporting IM. Without
 * chatInfo, an empty response or an error hides loading, shows an error toast and fails.
 */
package com.meituan.banma.im_bz.chat.order.task;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.im_bz.ImBzResources.ImBzStrings;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.OrderSessionParams;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.chat.order.task.base.BaseOrderChatTask;
import com.meituan.banma.im_bz.chat.order.task.base.OrderChatStarter;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.support.ImSupportInfoRequestParam;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

public class FetchSupportInfoTask extends BaseOrderChatTask {

    public FetchSupportInfoTask(OrderSessionParams sessionParams) {
        super(sessionParams);
    }

    @Override
    public boolean isReady() {
        // It never reports ready up front; the outcome is delivered only through the callback
        // passed to startChat.
        return false;
    }

    @Override
    public void startChat(final StartOrderChatParams params, final OrderChatStarter.StartCallback callback) {
        // This step depends on compatibleData from the waybill step, because it provides both the
        // cache key and the request fields.
        if (sessionParams == null || sessionParams.waybillData == null || sessionParams.waybillData.compatibleData == null) {
            // 运单信息没有准备好，直接弹起提示
            postHideLoading();
            ToastUtils.showToastRes(ImBzStrings.imbz_start_process_error);
            callback.onResult(false);
            return;
        }
        final ImWaybillInfo.CompatibleData compatibleData = sessionParams.waybillData.compatibleData;
        final String logisticsOrderId = compatibleData.logisticsOrderId;
        final int platformId = compatibleData.platformId;

        ImSupportInfo imSupportInfo = null;
        // 本地缓存读取 support info
        if (!TextUtils.isEmpty(logisticsOrderId)) {
            imSupportInfo = ImBzPresenter.getInstance().fetchImSupportInfoFromCache(logisticsOrderId);
        }

        // The freshness test is in seconds: the current time is divided by 1000, while updateTime
        // plus cacheTime is used as is. For example, updateTime 1000 and cacheTime 300 at a
        // current time of 1200000 gives 1300 > 1200, so the cache is used. At 1300000 the test is
        // 1300 > 1300, which is false, so the backend is called.
        if (imSupportInfo != null && (imSupportInfo.updateTime + imSupportInfo.cacheTime) > TimeManager.currentTime() / 1000) {
            // 使用本地缓存数据接起会话
            Logger2.info("FetchSupportInfoTask", "fetchImSupportInfoFromCache, logisticsOrderId: " + logisticsOrderId + ", imSupportInfo in cacheTime. " + imSupportInfo);
            if (params.chatInfo != null) {
                long chatId = params.chatInfo.chatId;
                // chatInfo 的 chatId 跟用到的缓存不一致
                if (chatId != imSupportInfo.chatId) {
                    Logger2.info("FetchSupportInfoTask", "chatInfo.chatId: " + chatId + " != imSupportInfo.chatId: " + imSupportInfo.chatId + " in cached support info.");
                    // The built entry sets isSupportIm and chatState to 1, so it passes
                    // StartChatTask's isSupportIm check. Its channel comes from chatInfo, and
                    // StartChatTask must still find that channel among the permissions and the
                    // startup layout.
                    ImSupportInfo imSupportInfoWithChatInfo = new ImSupportInfo();
                    imSupportInfoWithChatInfo.chatId = chatId;
                    imSupportInfoWithChatInfo.channel = params.chatInfo.channel;
                    imSupportInfoWithChatInfo.appId = params.chatInfo.peerAppId;
                    imSupportInfoWithChatInfo.isSupportIm = 1;
                    imSupportInfoWithChatInfo.chatState = 1;
                    sessionParams.supportInfo = imSupportInfoWithChatInfo;
                    callback.onResult(true);
                    return;
                }
            }
            // Loading stays visible on success; StartChatTask hides it on every path of its check.
            sessionParams.supportInfo = imSupportInfo;
            callback.onResult(true);
        } else {
            // 缓存里的 support info 已过期或者没有缓存，调用后端接口
            Logger2.info("FetchSupportInfoTask", "fetchImSupportInfoFromCache, logisticsOrderId: " + logisticsOrderId + ", imSupportInfo is null or expire. ");
            ImSupportInfoRequestParam imSupportInfoRequestParam = new ImSupportInfoRequestParam();
            imSupportInfoRequestParam.logisticsOrderId = logisticsOrderId;
            imSupportInfoRequestParam.platformId = platformId;
            // This runs asynchronously: the callback is invoked from one of the two overrides
            // below, not from this method.
            ImBzPresenter.getInstance().requestSupportInfoWithCallback(imSupportInfoRequestParam, new ImApiRequest.Callback2<ImSupportInfo>() {
                @Override
                public void onSuccess(int code, String msg, ImSupportInfo data) {
                    // An empty success body is handled like an error, with chatInfo as the
                    // fallback when it is present.
                    if (data == null) {
                        Logger2.info("FetchSupportInfoTask", "requestSupportInfoWithCallback onRequestSuccess， data is null.");
                        if (params.chatInfo != null) {
                            // 后端返回为空且存在 chatInfo，用 chatInfo 的 chatId 接起会话
                            Logger2.info("FetchSupportInfoTask", "chatInfo.chatId: " + params.chatInfo.chatId);
                            ImSupportInfo imSupportInfoWithChatInfo = new ImSupportInfo();
                            imSupportInfoWithChatInfo.chatId = params.chatInfo.chatId;
                            imSupportInfoWithChatInfo.channel = params.chatInfo.channel;
                            imSupportInfoWithChatInfo.appId = params.chatInfo.peerAppId;
                            imSupportInfoWithChatInfo.isSupportIm = 1;
                            imSupportInfoWithChatInfo.chatState = 1;
                            sessionParams.supportInfo = imSupportInfoWithChatInfo;
                            callback.onResult(true);
                            return;
                        }
                        // 都为空，直接弹起提示
                        postHideLoading();
                        ToastUtils.showToastRes(ImBzStrings.imbz_start_process_error);
                        callback.onResult(false);
                        return;
                    }
                    Logger2.info("FetchSupportInfoTask", "start order chat with imSupportInfo request. " + data);
                    // This applies the same chatId reconciliation as the cache path to fresh data.
                    // An equal chatId keeps the backend entry with its own channel and flags.
                    if (params.chatInfo != null) {
                        long chatId = params.chatInfo.chatId;
                        // chatInfo 的 chatId 跟返回数据的 chatId 不一致
                        if (chatId != data.chatId) {
                            Logger2.info("FetchSupportInfoTask", "chatInfo.chatId: " + chatId + " != data.chatId: " + data.chatId + " in response.");
                            ImSupportInfo imSupportInfoWithChatInfo = new ImSupportInfo();
                            imSupportInfoWithChatInfo.chatId = chatId;
                            imSupportInfoWithChatInfo.channel = params.chatInfo.channel;
                            imSupportInfoWithChatInfo.appId = params.chatInfo.peerAppId;
                            imSupportInfoWithChatInfo.isSupportIm = 1;
                            imSupportInfoWithChatInfo.chatState = 1;
                            sessionParams.supportInfo = imSupportInfoWithChatInfo;
                            callback.onResult(true);
                            return;
                        }
                    }
                    // A backend entry whose isSupportIm is not 1 is still stored here;
                    // StartChatTask rejects it later and shows its exceptionMsg.
                    sessionParams.supportInfo = data;
                    callback.onResult(true);
                }

                @Override
                public void onError(BanmaNetError banmaNetError) {
                    Logger2.info("FetchSupportInfoTask", "requestImWaybillInfoWithCallback onRequestFailed, error: " + (banmaNetError != null ? banmaNetError.toString() : ""));
                    // A request failure falls back to chatInfo exactly like an empty response; no
                    // retry is made.
                    if (params.chatInfo != null) {
                        // 请求失败且存在 chatInfo，用 chatInfo 的 chatId 接起会话
                        Logger2.info("FetchSupportInfoTask", "chatInfo.chatId: " + params.chatInfo.chatId);
                        ImSupportInfo imSupportInfoWithChatInfo = new ImSupportInfo();
                        imSupportInfoWithChatInfo.chatId = params.chatInfo.chatId;
                        imSupportInfoWithChatInfo.channel = params.chatInfo.channel;
                        imSupportInfoWithChatInfo.appId = params.chatInfo.peerAppId;
                        imSupportInfoWithChatInfo.isSupportIm = 1;
                        imSupportInfoWithChatInfo.chatState = 1;
                        sessionParams.supportInfo = imSupportInfoWithChatInfo;
                        callback.onResult(true);
                        return;
                    }
                    // chatInfo 为空，直接弹起提示
                    postHideLoading();
                    ToastUtils.showToastRes(ImBzStrings.imbz_start_process_error);
                    callback.onResult(false);
                }
            });
        }
    }
}
