/*
 * Fetches waybill details for chat from the server, hands them to the caller and fills a waybill
 * cache. onRun reads the JSON ids and source from param, takes the token, headers and extras from
 * the shared ImBzPresenter, and subscribes the callback from createCallback with delivery on the
 * Android main thread. onSuccess keeps the result in data, forwards it to callback, then caches
 * each entry that has compatibleData under an ImBzWaybillId key. param must be set before onRun,
 * because it is read without a null check.
 */
package com.meituan.banma.im_bz.request.waybill;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.cache.ImWaybillInfoCache;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class GetWaybillInfoForImRequest extends ImApiRequest<ImWaybillInfoRequestParam, ImWaybillInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache filled in onSuccess; when null, results are only forwarded and nothing is cached.
     */
    public ImWaybillInfoCache cacheListener;

    public GetWaybillInfoForImRequest(ImWaybillInfoCache cacheListener) {
        Object[] args = {cacheListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed and accepts this call, the patched body runs instead
        // and everything below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(args, this, redirect, 12863244)) {
            PatchProxy.accessDispatch(args, this, redirect, 12863244);
            return;
        }
        this.cacheListener = cacheListener;
    }

    @Override
    public void onRun(long requestCode) {
        Object[] args = {new Long(requestCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8898732)) {
            PatchProxy.accessDispatch(args, this, redirect, 8898732);
            return;
        }
        String ids = this.param.getIdsParam();
        int source = this.param.getSource();
        // The URL is the presenter's token string with the endpoint path appended directly, with
        // no separator added here.
        String url = ImBzPresenter.getInstance().getToken() + "im/getWaybillInfoForIm";
        Map<String, String> headers = ImBzPresenter.getInstance().getHeaders();
        // The next three puts add imAppId, ids and source to the map returned by getExtras before
        // it is passed to the API call.
        Map<String, Object> extras = ImBzPresenter.getInstance().getExtras();
        extras.put("imAppId", ImBzPresenter.getInstance().getBizType());
        extras.put("ids", ids);
        extras.put("source", Integer.valueOf(source));
        // observeOn moves delivery of the response to the Android main thread, so the handlers
        // reached through createCallback run on the UI thread.
        getApiService().getWaybillInfoForIm(url, extras, headers).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback());
    }

    @Override
    public void onSuccess(int curCall, String eTag, ImWaybillInfo data) {
        Object[] args = {new Integer(curCall), eTag, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14594777)) {
            PatchProxy.accessDispatch(args, this, redirect, 14594777);
            return;
        }
        Logger2.debug("GetWaybillInfoForImRequest", "getWaybillInfoForIm success.");
        // The caller is notified before the cache loop runs, so a caching step never delays or
        // blocks the callback.
        this.data = data;
        if (this.callback != null) {
            this.callback.onSuccess(curCall, eTag, data);
        }
        if (this.cacheListener != null && data != null && data.waybillDataList != null) {
            for (ImWaybillInfo.WaybillData waybillData : data.waybillDataList) {
                // Entries without compatibleData are skipped, because the key is built from its
                // logisticsOrderId, platformOrderId and platformId.
                if (waybillData.compatibleData != null) {
                    String logisticsOrderId = waybillData.compatibleData.logisticsOrderId;
                    int platformId = waybillData.compatibleData.platformId;
                    String platformOrderId = waybillData.compatibleData.platformOrderId;
                    ImBzWaybillId imBzWaybillId = new ImBzWaybillId(logisticsOrderId, platformOrderId, platformId);
                    this.cacheListener.putWaybillData(imBzWaybillId, waybillData);
                }
            }
        }
    }

    @Override
    public void onError(BanmaNetError error) {
        Object[] args = {error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10092430)) {
            PatchProxy.accessDispatch(args, this, redirect, 10092430);
            return;
        }
        // A null error is logged with a fixed placeholder message, but the null itself is still
        // passed on to callback.
        String errorMsg = error != null ? error.toString() : "未知错误";
        Logger2.debug("GetWaybillInfoForImRequest", "getWaybillInfoForIm failed, error: " + errorMsg);
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }
}
