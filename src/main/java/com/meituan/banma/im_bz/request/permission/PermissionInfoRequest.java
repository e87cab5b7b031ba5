/*
 * Fetches the IM permission list from the server and reads a cached JSON copy of it, by overriding
 * CachedRequest hooks. sendRequest builds the URL, headers and extras from the ImBzPresenter
 * singleton and subscribes the subscriber from createCallback() on the Android main thread.
 * onSuccess casts the result to ImPermissionList and passes it to handlePermissionList, while
 * onError logs the failure. loadFromCache delegates to loadCachedPermissionList, which parses what
 * DataBoardCore holds under getCacheKey(). getCachePrefix and getStorageKey override the base
 * class with fixed strings.
 */
package com.meituan.banma.im_bz.request.permission;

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

public class PermissionInfoRequest extends CachedRequest {
    /**
     * Consulted by the PatchProxy.isSupport check at the top of every method here except onSuccess
     * and loadFromCache; when isSupport reports no patch, the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onSuccess(int code, String msg, BaseBean baseBean) {
        // A null result passes the cast unchanged, but a BaseBean of any other subtype throws
        // ClassCastException before handlePermissionList is reached.
        handlePermissionList(code, msg, (ImPermissionList) baseBean);
    }

    @Override
    public BaseBean loadFromCache() {
        // A null return means at least that the cached JSON threw while parsing; see
        // loadCachedPermissionList.
        return loadCachedPermissionList();
    }

    public ImPermissionList loadCachedPermissionList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionInfoRequest.changeQuickRedirect;
        // If a patch is installed for this method, its dispatched value is returned and the cache
        // is never read.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4275328)) {
            return (ImPermissionList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4275328);
        }
        // The key comes from the inherited getCacheKey(); when nothing is stored under it, the
        // supplied default string is returned instead.
        String json = DataBoardCore.getInstance().getString(getCacheKey(), "");
        try {
            return JsonUtils.fromJson(json, ImPermissionList.class);
        } catch (Exception e) {
            Logger2.error("GetPermissionInfoRequest", e);
            // A cached string that fails to parse is deleted, so the next load does not hit the
            // same exception again; the caller then gets null.
            DataBoardCore.getInstance().remove(getCacheKey());
            return null;
        }
    }

    @Override
    public void sendRequest(long delayMillis) {
        Object[] objArr = {Long.valueOf(delayMillis)};
        ChangeQuickRedirect changeQuickRedirect = PermissionInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11951746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11951746);
            return;
        }
        // The endpoint path is appended with no separator, so the value from getToken() must
        // already form the full prefix of the URL.
        String url = ImBzPresenter.getInstance().getToken() + "im/getPermissionInfo";
        Map<String, String> headers = ImBzPresenter.getInstance().getHeaders();
        Map<String, Object> extras = ImBzPresenter.getInstance().getExtras();
        // imAppId is written into the map the presenter returned, so the business type is sent
        // along with whatever extras that map already holds.
        extras.put("imAppId", ImBzPresenter.getInstance().getBizType());
        // observeOn moves delivery to the Android main thread, so the subscriber built by
        // createCallback() receives the response on the UI thread.
        getApiService().getPermissionInfo(url, extras, headers).observeOn(AndroidSchedulers.mainThread()).subscribe(createCallback());
    }

    public void handlePermissionList(int code, String msg, ImPermissionList imPermissionList) {
        Object[] objArr = {Integer.valueOf(code), msg, imPermissionList};
        ChangeQuickRedirect changeQuickRedirect = PermissionInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13511560)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13511560);
        } else {
            // Unless patched, the only effect of a successful response is this log line.
            Logger2.info("GetPermissionInfoRequest", "getPermissionInfo onRequestSuccess.");
        }
    }

    @Override
    public void onError(BanmaNetError banmaNetError) {
        Object[] objArr = {banmaNetError};
        ChangeQuickRedirect changeQuickRedirect = PermissionInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2008983)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2008983);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("getPermissionInfo onRequestFailed, error: ");
        // A null error is logged with a fixed fallback text instead of calling toString() on null.
        sb.append(banmaNetError != null ? banmaNetError.toString() : "未知错误");
        Logger2.info("GetPermissionInfoRequest", sb.toString());
    }

    @Override
    public String getCachePrefix() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2348335)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2348335);
        }
        // This prefix and the storage key below are constants, so every instance of this request
        // returns the same two names.
        return "local_permission_list_cache";
    }

    @Override
    public String getStorageKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionInfoRequest.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9403489)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9403489);
        }
        return "BMPIMPermissionItemLocalKey";
    }
}
