/*
 * Asks the server whether IM is supported for one logistics order and, when a cache was supplied,
 * stores the answer there. The constructor keeps the optional ImSupportInfoCache. sendRequest
 * reads logisticsOrderId and platformId from the inherited param, adds them and imAppId to the
 * presenter's extras, and subscribes createCallback() on the Android main thread. onSuccess stores
 * the result in data, notifies the optional callback, then stamps updateTime and saves the entry
 * under the order id; onError logs the error and forwards it to the callback. param must be set
 * before sendRequest runs.
 */
package com.meituan.banma.im_bz.request.support;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.cache.ImSupportInfoCache;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SupportInfoRequest extends ImApiRequest<ImSupportInfoRequestParam, ImSupportInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; in that case onSuccess skips the stamp and save steps and only stores data and
     * notifies the callback.
     */
    public ImSupportInfoCache orderCache;

    /**
     * If a patch handles this constructor, orderCache keeps its default null, so nothing is cached
     * on success.
     */
    public SupportInfoRequest(ImSupportInfoCache imSupportInfoCache) {
        Object[] objArr = {imSupportInfoCache};
        ChangeQuickRedirect changeQuickRedirect = SupportInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16330898)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16330898);
        } else {
            this.orderCache = imSupportInfoCache;
        }
    }

    @Override
    public void sendRequest(long delayMillis) {
        Object[] objArr = {Long.valueOf(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect = SupportInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14438326)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14438326);
            return;
        }
        // Dereferences param, so sending before param is assigned throws NullPointerException
        // here.
        String logisticsOrderId = this.param.logisticsOrderId;
        int platformId = this.param.platformId;
        String url = ImBzPresenter.getInstance().getToken() + "im/getSupportImInfo";
        Map<String, String> headers = ImBzPresenter.getInstance().getHeaders();
        Map<String, Object> extras = ImBzPresenter.getInstance().getExtras();
        extras.put("imAppId", ImBzPresenter.getInstance().getBizType());
        extras.put("logisticsOrderId", logisticsOrderId);
        // platformId is boxed to fit the Map<String, Object> extras.
        extras.put("platformId", Integer.valueOf(platformId));
        getApiService().getSupportImInfo(url, extras, headers).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback());
    }

    @Override
    public void onError(BanmaNetError banmaNetError) {
        Object[] objArr = {banmaNetError};
        ChangeQuickRedirect changeQuickRedirect = SupportInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15327391)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15327391);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("getSupportImInfo failed, error: ");
        sb.append(banmaNetError != null ? banmaNetError.toString() : "未知错误");
        Logger2.info("GetSupportImInfoRequest", sb.toString());
        // The callback is optional; without one the failure is only logged.
        if (this.callback != null) {
            this.callback.onError(banmaNetError);
        }
    }

    @Override
    public void onSuccess(int code, String msg, ImSupportInfo imSupportInfo) {
        Object[] objArr = {Integer.valueOf(code), msg, imSupportInfo};
        ChangeQuickRedirect changeQuickRedirect = SupportInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13337703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13337703);
            return;
        }
        Logger2.info("GetSupportImInfoRequest", "getSupportImInfo success.");
        // data is assigned before the callback runs, so a callback that reads this request's data
        // already sees the new result.
        this.data = imSupportInfo;
        if (this.callback != null) {
            this.callback.onSuccess(code, msg, imSupportInfo);
        }
        // The callback receives the object before updateTime is overwritten below; because the
        // same instance is then saved, any reference the callback kept shows the new timestamp as
        // well.
        ImSupportInfoCache imSupportInfoCache = this.orderCache;
        if (imSupportInfoCache != null) {
            // cached entries record their update time in seconds
            imSupportInfo.updateTime = TimeManager.currentTime() / 1000;
            // The stamp above uses integer division, so a currentTime() of 5,999 gives 5, dropping
            // the remainder; the entry is saved under the same logisticsOrderId the request sent.
            imSupportInfoCache.saveInfo(this.param.logisticsOrderId, imSupportInfo);
        }
    }
}
