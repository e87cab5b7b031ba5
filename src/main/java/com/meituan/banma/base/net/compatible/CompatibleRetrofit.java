/*
 * Runs string-in, string-out HTTP requests for callers that take a raw response body, through one
 * instance for the process. request chooses a GET or form POST service method by connectionType,
 * may record the call under a tag in callMap, and enqueues it asynchronously. The callback removes
 * the call from callMap, then delivers the body text or maps the failure to a BanmaNetError. The
 * overrides give BaseRetrofitService its base URL, context, default headers and the CIP and tunnel
 * switches, all read from BanmaNetManager. Each method first lets PatchProxy run a registered
 * patch in place of its body.
 */
package com.meituan.banma.base.net.compatible;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseRetrofitService;
import com.meituan.banma.base.net.engine.annotation.ConnectionType;
import com.meituan.banma.base.net.engine.exception.ApiException2;
import com.meituan.banma.base.net.engine.exception.NetCodeException;
import com.meituan.banma.base.net.engine.exception.NetMessageException;
import com.meituan.banma.base.net.engine.exception.NetRuntimeException;
import com.meituan.banma.base.net.R;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.exception.ConversionException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CompatibleRetrofit extends BaseRetrofitService {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In-flight calls grouped by caller tag. addCall creates each list on first use and calls are
     * removed from it as they finish, but an emptied list stays in the map.
     */
    public Map<String, List<Call<ResponseBody>>> callMap;
    /**
     * The caller's retry switch by url path, as LegacyNetRequest passes it; this engine does not retry.
     */
    public Map<String, Boolean> pathEnabledFlags = new java.util.HashMap<>();

    private static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static CompatibleRetrofit instance = new CompatibleRetrofit();

        public static CompatibleRetrofit getInstance() {
            return instance;
        }
    }

    private CompatibleRetrofit() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11297886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11297886);
            return;
        }
        this.callMap = new HashMap<>();
    }

    public static CompatibleRetrofit getInstance() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11319840)) {
            return (CompatibleRetrofit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11319840);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Returns at once; the outcome arrives later through requestCallback, which may be null. The
     * enabled flag is only stored in pathEnabledFlags.
     */
    public void request(String method, String url, Map<String, String> headers, Map<String, String> params, final String tag, @ConnectionType int connectionType, boolean enabled, final RequestCallback requestCallback) {
        Call<ResponseBody> call;
        Object[] objArr = {method, url, headers, params, tag, new Integer(connectionType), new Byte(enabled ? (byte) 1 : 0), requestCallback};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3740535)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3740535);
            return;
        }
        // Only the exact string GET selects the GET service; any other value, including lowercase
        // get or null, goes to the form POST service.
        if ("GET".equals(method)) {
            CompatibleGetRequest compatibleGetRequest = createService(CompatibleGetRequest.class);
            // connectionType 1 selects HttpForce, 2 CipForce, 3 CipPostFailOverForce, and any
            // other value the unannotated method; the POST branch below uses the same mapping.
            if (1 == connectionType) {
                call = compatibleGetRequest.getResponseHttpForce(url, headers, params);
            } else if (2 == connectionType) {
                call = compatibleGetRequest.getResponseCipForce(url, headers, params);
            } else {
                call = 3 == connectionType ? compatibleGetRequest.getResponseCipPostFailOverForce(url, headers, params) : compatibleGetRequest.getResponse(url, headers, params);
            }
        } else {
            CompatiblePostRequest compatiblePostRequest = createService(CompatiblePostRequest.class);
            if (1 == connectionType) {
                call = compatiblePostRequest.getResponseHttpForce(url, headers, params);
            } else if (2 == connectionType) {
                call = compatiblePostRequest.getResponseCipForce(url, headers, params);
            } else {
                call = 3 == connectionType ? compatiblePostRequest.getResponseCipPostFailOverForce(url, headers, params) : compatiblePostRequest.getResponse(url, headers, params);
            }
        }
        // A call with a null or empty tag is not tracked, and removeCall later finds no list for
        // it and does nothing.
        if (!TextUtils.isEmpty(tag)) {
            addCall(tag, call);
        }
        // Keyed by the URL path from UrlUtils, so a later request to the same path overwrites the
        // earlier value.
        this.pathEnabledFlags.put(UrlUtils.getPath(url), enabled);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Untracked before the callback check, so the call leaves callMap even when there
                // is no callback to notify.
                CompatibleRetrofit.unregisterCall(CompatibleRetrofit.this, tag, call);
                if (requestCallback == null) {
                    return;
                }
                // The whole body is read into one string. An empty body produces the
                // response-data-null error instead of onSuccess, and an info line with the URL is
                // logged.
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    requestCallback.onError(BanmaNetError.getResponseDataIsNullNetError());
                    Logger2.info("CompatibleRetrofit", response.url() + " @onResponse \u8fd4\u56de\u6570\u636e\u9519\u8bef");
                } else {
                    requestCallback.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                CompatibleRetrofit.unregisterCall(CompatibleRetrofit.this, tag, call);
                // A cancelled call reports nothing, and a missing callback leaves nothing to
                // report to; in both cases the call was already removed from callMap above.
                if (!call.isCanceled() && requestCallback != null) {
                    int type = BanmaNetError.TYPE_NETWORK;
                    int code;
                    String message;
                    // The instanceof checks run in order and the first match decides. type starts
                    // as TYPE_NETWORK, and only the NetMessageException branch keeps that starting
                    // value.
                    if (throwable instanceof ApiException2) {
                        ApiException2 apiException = (ApiException2) throwable;
                        code = apiException.code;
                        message = apiException.message;
                        type = BanmaNetError.TYPE_API;
                    } else if (throwable instanceof NetMessageException) {
                        code = BanmaNetError.CODE_NO_NETWORK;
                        message = BanmaNetManager.getAppContext().getString(R.string.BASENET_NO_INTERNET_CONNECTION);
                    } else if (throwable instanceof NetRuntimeException) {
                        code = BanmaNetError.CODE_FREQUENCY;
                        message = BanmaNetManager.getAppContext().getString(R.string.BASENET_FREQUENCY_ERROR);
                        type = BanmaNetError.TYPE_FREQUENCY;
                    } else if (throwable instanceof NetCodeException) {
                        code = ((NetCodeException) throwable).code;
                        // Unlike the other branches, this one takes the code from the exception
                        // and also passes it to getString as the format argument of the
                        // server-problem message.
                        message = BanmaNetManager.getAppContext().getString(R.string.BASENET_SERVER_PROBLEM, code);
                        type = BanmaNetError.TYPE_HTTP;
                    } else if ((throwable instanceof JsonParseException) || (throwable instanceof ConversionException)) {
                        code = BanmaNetError.CODE_JSON_PARSE_FAIL;
                        message = BanmaNetManager.getAppContext().getString(R.string.BASENET_PARSE_ERROR);
                        type = BanmaNetError.TYPE_PARSE;
                    } else {
                        // Fallback: an IOException such as SocketTimeoutException gets
                        // TYPE_NETWORK with a code from getExceptionCode, while a throwable that
                        // is not an Exception, such as an Error, gets TYPE_GENERIC and
                        // CODE_EXCEPTION.
                        type = throwable instanceof IOException ? BanmaNetError.TYPE_NETWORK : BanmaNetError.TYPE_GENERIC;
                        code = throwable instanceof Exception ? BanmaNetError.getExceptionCode((Exception) throwable) : BanmaNetError.CODE_EXCEPTION;
                        message = BanmaNetManager.getAppContext().getString(R.string.BASENET_GENERIC_ERROR);
                    }
                    requestCallback.onError(new BanmaNetError(type, code, message));
                    // Each failure reported to the callback is also logged with its throwable;
                    // cancelled failures and failures with no callback are not logged.
                    Logger2.error("CompatibleRetrofit", throwable);
                }
            }
        });
    }

    // Lets the request callback reach the private removeCall.
    public static void unregisterCall(CompatibleRetrofit compatibleRetrofit, String tag, Call<ResponseBody> call) {
        compatibleRetrofit.removeCall(tag, call);
    }

    /**
     * Appends without removing duplicates, so adding the same call twice stores it twice.
     */
    private void addCall(String tag, Call<ResponseBody> call) {
        Object[] objArr = {tag, call};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3882475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3882475);
            return;
        }
        List<Call<ResponseBody>> list = this.callMap.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            this.callMap.put(tag, list);
        }
        list.add(call);
    }

    /**
     * Removes one matching entry; a tag with no list, such as the empty or null tag of an
     * untracked call, is a no-op.
     */
    private void removeCall(String tag, Call<ResponseBody> call) {
        Object[] objArr = {tag, call};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3960800)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3960800);
            return;
        }
        List<Call<ResponseBody>> list = this.callMap.get(tag);
        if (list != null && !list.isEmpty()) {
            list.remove(call);
        }
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11477774)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11477774);
        }
        // Read from BanmaNetManager's http config each time it is requested; this class does not
        // cache it.
        return BanmaNetManager.getHttpConfig().getApiUrl();
    }

    @Override
    @NonNull
    public Context getContext() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8148843)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8148843);
        }
        return BanmaNetManager.getAppContext();
    }

    @Override
    @Nullable
    public Map<String, String> getHeaders() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13119231)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13119231);
        }
        // A new map on every call, holding only M-IsNew set to true, so a change to one returned
        // map does not affect later calls.
        Map<String, String> headers = new HashMap<>();
        headers.put("M-IsNew", "true");
        return headers;
    }

    @Override
    public boolean isCipControlEnabled() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15915152)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15915152)).booleanValue();
        }
        // Both switches are read from the http config on every call, so a change there shows up
        // the next time either is requested.
        return BanmaNetManager.getHttpConfig().isCipControlEnabled();
    }

    @Override
    public boolean isTunnelEnabled() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13357630)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13357630)).booleanValue();
        }
        return BanmaNetManager.getHttpConfig().isTunnelEnabled();
    }
}
