/*
 * Keeps two cached requests, one for the permission list and one for the startup config, and runs
 * them together through a lifecycle. start fills each only if it is empty, refresh asks the
 * network again, stop resets them, and release clears their caches. The getters only read getData
 * from the two requests, so what they return depends on what start or refresh has loaded. Waybill
 * and support info are not held here: each call builds a new request bound to the caller's cache
 * and reports through the callback. Every method first asks PatchProxy about its own numeric id
 * and, if a patch is present, hands the whole call to it and skips the body.
 */
package com.meituan.banma.im_bz.business;

import com.meituan.banma.im_bz.chat.order.cache.ImSupportInfoCache;
import com.meituan.banma.im_bz.chat.order.cache.ImWaybillInfoCache;
import com.meituan.banma.im_bz.request.base.ImApiRequest;
import com.meituan.banma.im_bz.request.base.CachedRequest;
import com.meituan.banma.im_bz.request.permission.ImPermissionList;
import com.meituan.banma.im_bz.request.permission.PermissionInfoRequest;
import com.meituan.banma.im_bz.request.startup.ImStartupConfig;
import com.meituan.banma.im_bz.request.startup.StartupConfigRequest;
import com.meituan.banma.im_bz.request.support.ImSupportInfo;
import com.meituan.banma.im_bz.request.support.ImSupportInfoRequestParam;
import com.meituan.banma.im_bz.request.support.SupportInfoRequest;
import com.meituan.banma.im_bz.request.waybill.GetWaybillInfoForImRequest;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImRequestManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both requests are assigned only in the constructor body, after the patch check, so they stay
     * null if a patch takes over construction; release null-checks them before clearing.
     */
    public CachedRequest<ImPermissionList> mPermissionRequest;
    public CachedRequest<ImStartupConfig> mStartupRequest;

    public ImRequestManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13815503)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13815503);
            return;
        }
        this.mPermissionRequest = new PermissionInfoRequest();
        this.mStartupRequest = new StartupConfigRequest();
    }

    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13106812)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13106812);
            return;
        }
        // requestIfEmpty lets repeated start calls reuse data that is already held; refresh is the
        // path that calls requestFromNetwork.
        this.mPermissionRequest.requestIfEmpty();
        this.mStartupRequest.requestIfEmpty();
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13163421)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13163421);
            return;
        }
        // stop only resets the two request objects and does not call clearCache; clearing the
        // caches is left to release.
        this.mPermissionRequest.reset();
        this.mStartupRequest.reset();
    }

    public void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3796819)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3796819);
            return;
        }
        // The permission list is refreshed before the startup config, but the two calls do not
        // depend on each other and each can also be called on its own.
        refreshPermissionList();
        refreshStartupConfig();
    }

    public void refreshPermissionList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8979277)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8979277);
            return;
        }
        this.mPermissionRequest.requestFromNetwork();
    }

    public void refreshStartupConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9925055)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9925055);
            return;
        }
        this.mStartupRequest.requestFromNetwork();
    }

    public ImPermissionList getPermissionList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13435827)) {
            return (ImPermissionList) PatchProxy.accessDispatch(objArr, this, redirect, 13435827);
        }
        // Reads the current data without starting a request; callers that need fresh data call
        // start or refreshPermissionList first.
        return this.mPermissionRequest.getData();
    }

    public ImStartupConfig getStartupConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15309546)) {
            return (ImStartupConfig) PatchProxy.accessDispatch(objArr, this, redirect, 15309546);
        }
        return this.mStartupRequest.getData();
    }

    public void requestWaybillInfo(ImWaybillInfoRequestParam imWaybillInfoRequestParam, ImApiRequest.Callback2<ImWaybillInfo> callback, final ImWaybillInfoCache imWaybillInfoCache) {
        Object[] objArr = {imWaybillInfoRequestParam, callback, imWaybillInfoCache};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4367348)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4367348);
        } else {
            // A new request object is built for every call and bound to the cache passed in, so
            // this manager keeps no state for waybill lookups; the result reaches the caller only
            // through the callback.
            new GetWaybillInfoForImRequest(imWaybillInfoCache).execute(imWaybillInfoRequestParam, callback);
        }
    }

    public void requestSupportInfo(ImSupportInfoRequestParam imSupportInfoRequestParam, ImApiRequest.Callback2<ImSupportInfo> callback, ImSupportInfoCache imSupportInfoCache) {
        Object[] objArr = {imSupportInfoRequestParam, callback, imSupportInfoCache};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 898038)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 898038);
        } else {
            // Mirrors requestWaybillInfo: a fresh support-info request tied to the given cache,
            // with the result delivered to the callback.
            new SupportInfoRequest(imSupportInfoCache).execute(imSupportInfoRequestParam, callback);
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15850717)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15850717);
            return;
        }
        // Copies each field to a local and null-checks it, because the fields are unset when the
        // constructor body was skipped by a patch.
        CachedRequest<ImPermissionList> permission = mPermissionRequest;
        if (permission != null) {
            permission.clearCache();
        }
        CachedRequest<ImStartupConfig> startup = mStartupRequest;
        if (startup != null) {
            startup.clearCache();
        }
    }
}
