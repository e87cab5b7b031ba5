/*
 * Answers JavaScript bridge requests by overriding the handlers of com.dianping.titansadapter.a.
 * Two of the ten handlers reply through successCallback: the one taking an apimodel.c returns the
 * device fingerprint from DeviceFingerprintManager, and c() returns a g filled from CsiInfoHelper
 * and CsiServiceHelper. The other eight cast the callback to BaseJsHandler and call
 * jsCallbackErrorMsg with ERR_NOT_IMPLEMENTED. Each handler first lets PatchProxy take over the
 * call.
 */
package com.meituan.banma.terminator.knb;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.apimodel.f;
import com.dianping.titansmodel.g;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.terminator.account.DeviceFingerprintManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class KnbJsApiAdapter extends com.dianping.titansadapter.a {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The overloads named a are told apart only by parameter types. This one rejects an apimodel.f
     * request without reading it. Because the callback is cast to BaseJsHandler to reach
     * jsCallbackErrorMsg, a callback of any other c type would throw ClassCastException instead of
     * reporting the error.
     */
    @Override
    public void a(f param, com.dianping.titans.js.c<com.dianping.titansmodel.f> jsHostCallback) {
        Object[] objArr = {param, jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6994235)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6994235);
            return;
        }
        ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * This overload takes no request object and never builds an e reply; it only reports the
     * error.
     */
    @Override
    public void a(com.dianping.titans.js.c<com.dianping.titansmodel.e> jsHostCallback) {
        Object[] objArr = {jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14341478)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14341478);
            return;
        }
        ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * The apimodel.g request is ignored, and the Object-typed callback receives only the error
     * message.
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.g param, com.dianping.titans.js.c<Object> jsHostCallback) {
        Object[] objArr = {param, jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14206320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14206320);
            return;
        }
        ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * The apimodel.e request is ignored and rejected the same way.
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.e param, com.dianping.titans.js.c<Object> jsHostCallback) {
        Object[] objArr = {param, jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14644879)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14644879);
            return;
        }
        ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * The apimodel.a request is ignored and rejected the same way.
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.a param, com.dianping.titans.js.c<Object> jsHostCallback) {
        Object[] objArr = {param, jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6969439)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6969439);
            return;
        }
        ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * This is the one a overload that succeeds. It ignores param, so every request gets whatever
     * getDeviceFingerprint returns at that moment.
     */
    @Override
    public void a(com.dianping.titansmodel.apimodel.c param, com.dianping.titans.js.c<com.dianping.titansmodel.c> jsHostCallback) {
        Object[] objArr = {param, jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14191664)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14191664);
            return;
        }
        // A new result object is built per request, so replies never share state.
        com.dianping.titansmodel.c result = new com.dianping.titansmodel.c();
        result.a = DeviceFingerprintManager.getInstance().getDeviceFingerprint();
        jsHostCallback.successCallback(result);
    }

    /**
     * b() has no request parameter and always reports ERR_NOT_IMPLEMENTED unless a patch handles
     * it.
     */
    @Override
    public void b(com.dianping.titans.js.c<Object> jsHostCallback) {
        Object[] objArr = {jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4674750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4674750);
        } else {
            ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
        }
    }

    /**
     * c() fills only the fields a, b and d of a new g; any other field of g keeps its default
     * value.
     */
    @Override
    public void c(com.dianping.titans.js.c<g> jsHostCallback) {
        Object[] objArr = {jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15184944)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15184944);
            return;
        }
        g userInfo = new g();
        // The id and token come from CsiInfoHelper, while the UUID in field b comes from
        // CsiServiceHelper.
        userInfo.a = CsiInfoHelper.getMtId();
        userInfo.b = CsiServiceHelper.getUUID();
        userInfo.d = CsiInfoHelper.getMtToken();
        jsHostCallback.successCallback(userInfo);
    }

    /**
     * d() rejects the request like b(), even though it declares an e reply type.
     */
    @Override
    public void d(com.dianping.titans.js.c<com.dianping.titansmodel.e> jsHostCallback) {
        Object[] objArr = {jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11897750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11897750);
            return;
        }
        ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
    }

    /**
     * The JSONObject params are never read, and the call fails with ERR_NOT_IMPLEMENTED unless a
     * patch handles it.
     */
    @Override
    public void a(JSONObject params, com.dianping.titans.js.c<Object> jsHostCallback) {
        Object[] objArr = {params, jsHostCallback};
        ChangeQuickRedirect changeQuickRedirect = KnbJsApiAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 516452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 516452);
        } else {
            ((BaseJsHandler) jsHostCallback).jsCallbackErrorMsg("ERR_NOT_IMPLEMENTED");
        }
    }
}
