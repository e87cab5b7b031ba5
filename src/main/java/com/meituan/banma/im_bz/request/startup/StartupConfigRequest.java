/*
 * Loads the IM startup configuration from the server and from a cached JSON copy, by filling in
 * CachedRequest hooks. sendRequest builds the getStartupConfig URL from the presenter's getToken()
 * prefix, adds imAppId to the presenter's extras and subscribes createCallback() on the Android
 * main thread. A successful response is cast to ImStartupConfig and passed to handleStartupConfig,
 * and a failure is logged by onError. loadFromCache goes through loadCachedConfig, which parses
 * what DataBoardCore holds under getCacheKey() and deletes the entry if parsing throws.
 */
package com.meituan.banma.im_bz.request.startup;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.request.base.CachedRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class StartupConfigRequest extends CachedRequest {
    /**
     * Every method here except onSuccess and loadFromCache starts with a PatchProxy.isSupport
     * check against this field and returns early when a patch handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSuccess(int code, String msg, BaseBean baseBean) {
        // null passes the cast, but a BaseBean of another subtype throws ClassCastException before
        // handleStartupConfig runs.
        handleStartupConfig(code, msg, (ImStartupConfig) baseBean);
    }

    @Override
    public BaseBean loadFromCache() {
        // The typed ImStartupConfig is returned as BaseBean; null comes back at least when the
        // cached JSON threw during parsing.
        return loadCachedConfig();
    }

    public ImStartupConfig loadCachedConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartupConfigRequest.changeQuickRedirect;
        // With a patch in place, its dispatched value is returned and DataBoardCore is not
        // touched.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8981225)) {
            return (ImStartupConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8981225);
        }
        // The lookup key is the inherited getCacheKey(); a missing entry falls back to the
        // supplied default string.
        String json = DataBoardCore.getInstance().getString(getCacheKey(), "");
        try {
            return JsonUtils.fromJson(json, ImStartupConfig.class);
        } catch (Exception e) {
            Logger2.error("GetStartupConfigRequest", e);
            // The entry that failed to parse is removed, so later loads do not throw on the same
            // stored text, and null is returned.
            DataBoardCore.getInstance().remove(getCacheKey());
            return null;
        }
    }

    @Override
    public void sendRequest(long delayMillis) {
        Object[] objArr = {Long.valueOf(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect = StartupConfigRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2246642)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2246642);
            return;
        }
        // The path is concatenated directly onto getToken(), so that value has to supply the whole
        // URL prefix, including any trailing separator.
        String url = ImBzPresenter.getInstance().getToken() + "im/getStartupConfig";
        Map<String, String> headers = ImBzPresenter.getInstance().getHeaders();
        Map<String, Object> extras = ImBzPresenter.getInstance().getExtras();
        // Writes imAppId into the map returned by the presenter, so it is sent together with any
        // extras that map already holds.
        extras.put("imAppId", ImBzPresenter.getInstance().getBizType());
        // Responses are delivered on the Android main thread to the subscriber that
        // createCallback() builds.
        getApiService().getStartupConfig(url, extras, headers).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback());
    }

    public void handleStartupConfig(int code, String msg, ImStartupConfig imStartupConfig) {
        Object[] objArr = {Integer.valueOf(code), msg, imStartupConfig};
        ChangeQuickRedirect changeQuickRedirect = StartupConfigRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2580902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2580902);
        } else {
            // Without a patch, handling a success amounts to writing this log line.
            Logger2.info("GetStartupConfigRequest", "getStartupConfig onRequestSuccess.");
        }
    }

    @Override
    public void onError(BanmaNetError banmaNetError) {
        Object[] objArr = {banmaNetError};
        ChangeQuickRedirect changeQuickRedirect = StartupConfigRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12092041)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12092041);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("getStartupConfig onRequestFailed, error: ");
        // A null error still produces a log entry, using a fixed fallback text in place of
        // toString().
        sb.append(banmaNetError != null ? banmaNetError.toString() : "未知错误");
        Logger2.info("GetStartupConfigRequest", sb.toString());
    }

    @Override
    public String getCachePrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartupConfigRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16080093)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16080093);
        }
        // This prefix and the storage key below are constants, identical for every instance of
        // this request.
        return "local_startup_config_cache";
    }

    @Override
    public String getStorageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StartupConfigRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12695515)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12695515);
        }
        return "BMPIMConfigItemLocalKey";
    }
}
