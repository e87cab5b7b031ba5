/*
 * Sends GET or form-encoded POST requests to any URL and reports their results through a
 * NetCallback. request picks one of four methods on GetRequest or PostRequest by connectionType,
 * stores three boolean flags keyed by the URL's path, and then subscribes. The overridden getters
 * supply the base service with the app context, the base URL, a fixed header, common and signed
 * params, the trace-id and URL-scheme interceptors, and the CIP and tunnel switches from
 * BanmaNetManager's HTTP config. initRetrofits returns the one lazily created instance.
 */
package com.meituan.banma.base.net.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.BaseRetrofitService;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.annotation.ConnectionType;
import com.meituan.banma.base.net.engine.interceptor.TraceIdInterceptor;
import com.meituan.banma.base.net.engine.interceptor.UrlSchemeInterceptor;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public final class NetRequestManager extends BaseRetrofitService {

    /**
     * Holder idiom: the instance is created on the first initRetrofits call, once, with JVM class
     * initialisation guarding against races.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NetRequestManager instance = new NetRequestManager();
    }

    public static NetRequestManager initRetrofits() {
        return SingletonHolder.instance;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private NetRequestManager() {
    }

    public void request(String method, String url, Map<String, String> headers, Map<String, String> params,
                        boolean tunnelEnable, boolean retryEnable, boolean fetchEnabled, @ConnectionType int connectionType,
                        NetCallback callback){
        // The booleans are boxed as Byte 1 or 0 and connectionType as Integer for PatchProxy; a
        // matching patch replaces the whole request, including the subscribe.
        if (PatchProxy.isSupport(new Object[]{method, url, headers, params, new Byte(tunnelEnable ? (byte) 1 : (byte) 0),
                new Byte(retryEnable ? (byte) 1 : (byte) 0), new Byte(fetchEnabled ? (byte) 1 : (byte) 0),
                new Integer(connectionType), callback}, this, changeQuickRedirect, 10086504)) {
            PatchProxy.accessDispatch(new Object[]{method, url, headers, params, new Byte(tunnelEnable ? (byte) 1 : (byte) 0),
                    new Byte(retryEnable ? (byte) 1 : (byte) 0), new Byte(fetchEnabled ? (byte) 1 : (byte) 0),
                    new Integer(connectionType), callback}, this, changeQuickRedirect, 10086504);
        } else {
            Observable<BaseBanmaResponse<String>> observable ;
            // The comparison ignores case, so "get" or "Get" take this branch; any other method,
            // including null, "PUT" or "DELETE", is sent as a form-encoded POST.
            if ("GET".equalsIgnoreCase(method)) {
                // connectionType 1, 2 and 3 pick the HttpForce, CipForce and CipPostFailOverForce
                // variants; any other value, for example 0, falls through to the unannotated
                // getResponse.
                if(1 == connectionType){
                    observable = createService(GetRequest.class).getResponseHttpForce(url, headers, params);
                }else if(2 == connectionType){
                    observable = createService(GetRequest.class).getResponseCipForce(url, headers, params);
                }else if(3 == connectionType){
                    observable = createService(GetRequest.class).getResponseCipPostFailOverForce(url, headers, params);
                }else{
                    observable = createService(GetRequest.class).getResponse(url, headers, params);
                }
            } else {
                // Same connectionType mapping as the GET branch, but params travel as form fields
                // in the body instead of query parameters.
                if(1 == connectionType){
                    observable = createService(PostRequest.class).getResponseHttpForce(url, headers, params);
                }else if(2 == connectionType){
                    observable = createService(PostRequest.class).getResponseCipForce(url, headers, params);
                }else if(3 == connectionType){
                    observable = createService(PostRequest.class).getResponseCipPostFailOverForce(url, headers, params);
                }else{
                    observable = createService(PostRequest.class).getResponse(url, headers, params);
                }
            }
            // The flags are keyed by path alone, so a later request to the same path replaces the
            // flags an earlier one stored, even when their query strings differ.
            final String path=UrlUtils.getPath(url);
            // The three switches are the caller's addQueryCommonParams, addBodyCommonParams and
            // addSignature; the interceptors read them from these maps by the url's path.
            defaultQueriesMap.put(path,tunnelEnable);
            defaultParamsMap.put(path,retryEnable);
            signatureRequiredMap.put(path,fetchEnabled);
            // The flags are stored before subscribing. A response's code, message and data are
            // passed to callback.onFailure, and a BanmaNetError is passed to callback.onError;
            // with a null callback, both outcomes are dropped.
            observable.subscribe(new BaseSubscriber<String>() {
                @Override
                public void onSuccess(int code, String msg, String data) {
                    if(callback!=null){
                        callback.onFailure(code,msg,data);
                    }
                }

                @Override
                public void onFailure(BanmaNetError error) {
                    if(callback!=null){
                        callback.onError(error);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public Context getContext() {
        // The context comes from BanmaNetManager rather than from any caller of request.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11931467)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11931467);
        }
        return BanmaNetManager.getAppContext();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7056767)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7056767);
        }
        // Read from the shared HTTP config on each call; a relative url passed to request is
        // resolved against this value.
        return BanmaNetManager.getHttpConfig().getApiUrl();
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3762653)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3762653);
        }
        // A new map is built on each call and carries only M-IsNew=true.
        Map<String, String> headers = new HashMap<>();
        headers.put("M-IsNew", "true");
        return headers;
    }

    @Nullable
    @Override
    public Map<String, String> getCommonParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7843133)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7843133);
        }
        // A new map on each call, filled by the HTTP config's addCommonParams, so changes in the
        // config show up on the next request.
        Map<String, String> commonMap = new HashMap<>();
        BanmaNetManager.getHttpConfig().addCommonParams(commonMap);
        return commonMap;
    }

    @Nullable
    @Override
    public Map<String, String> getPathParams(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 8830791)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 8830791);
        }
        // Signed params depend on the path passed in, so they are computed per path into a fresh
        // map.
        Map<String, String> paramsMap = new HashMap<>();
        BanmaNetManager.getHttpConfig().addSignedParams(paramsMap, path);
        return paramsMap;
    }

    @Nullable
    @Override
    public List<Interceptor> getInterceptors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15717081)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15717081);
        }
        // New interceptor instances are built on each call and kept in list order: the trace-id
        // interceptor first, then the URL-scheme one.
        TraceIdInterceptor traceIdInterceptor = new TraceIdInterceptor();
        UrlSchemeInterceptor urlSchemeInterceptor = new UrlSchemeInterceptor();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(traceIdInterceptor);
        interceptors.add(urlSchemeInterceptor);
        return interceptors;
    }

    @Override
    public boolean isCipControlEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6246241)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6246241);
        }
        // Delegates to the HTTP config on every call, as isTunnelEnabled below does, so neither
        // switch is cached here.
        return BanmaNetManager.getHttpConfig().isCipControlEnabled();
    }

    @Override
    public boolean isTunnelEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15594828)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15594828);
        }
        return BanmaNetManager.getHttpConfig().isTunnelEnabled();
    }

}
