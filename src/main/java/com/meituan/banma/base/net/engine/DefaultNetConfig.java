/*
 * Supplies the single configuration object for the base Retrofit service, created lazily through a
 * holder class. Each getter reads BanmaNetManager's app context or HttpConfig at call time, so no
 * setting is cached here. The header, parameter and interceptor collections are new objects on
 * every call. Each getter first lets PatchProxy take over when a redirect is installed for it.
 */
package com.meituan.banma.base.net.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.interceptor.TraceIdInterceptor;
import com.meituan.banma.base.net.engine.interceptor.UrlSchemeInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final with a private constructor, so the holder's instance is the only one.
 */
public final class DefaultNetConfig extends BaseRetrofitService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call; JVM class initialization makes that creation happen once even under
         * concurrent calls.
         */
        public static DefaultNetConfig instance = new DefaultNetConfig();
    }

    private DefaultNetConfig() {
    }

    public static DefaultNetConfig getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    @NonNull
    public Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7839794) ?
                (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7839794)
                : BanmaNetManager.getAppContext();
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14224203) ?
                (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14224203)
                : BanmaNetManager.getHttpConfig().getApiUrl();
    }

    @Override
    @Nullable
    public Map<String, String> getHeaders() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6797753)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6797753);
        }
        Map<String, String> headers = new HashMap<>();
        // String.valueOf(true) gives "true", so the map always holds the single entry M-IsNew =
        // "true".
        headers.put("M-IsNew", String.valueOf(true));
        return headers;
    }

    @Override
    @Nullable
    public Map<String, String> getCommonParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11350521)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11350521);
        }
        Map<String, String> params = new HashMap<>();
        // HttpConfig fills a fresh map, so a caller that edits the result does not affect later
        // calls.
        BanmaNetManager.getHttpConfig().addCommonParams(params);
        return params;
    }

    @Override
    @Nullable
    public Map<String, String> getPathParams(String urlKey) {
        Object[] objArr = {urlKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1793825)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1793825);
        }
        Map<String, String> pathParams = new HashMap<>();
        // urlKey is passed straight to addSignedParams, which decides the signed entries for that
        // key.
        BanmaNetManager.getHttpConfig().addSignedParams(pathParams, urlKey);
        return pathParams;
    }

    @Override
    @Nullable
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15693985)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15693985);
        }
        TraceIdInterceptor traceIdInterceptor = new TraceIdInterceptor();
        UrlSchemeInterceptor urlSchemeInterceptor = new UrlSchemeInterceptor();
        List<Interceptor> interceptors = new ArrayList<>();
        // List order puts TraceIdInterceptor ahead of UrlSchemeInterceptor, and new instances are
        // made on each call.
        interceptors.add(traceIdInterceptor);
        interceptors.add(urlSchemeInterceptor);
        return interceptors;
    }

    @Override
    public boolean isCipControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Delegates to HttpConfig on each call; nothing is cached.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13759446) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13759446)).booleanValue() : BanmaNetManager.getHttpConfig().isCipControlEnabled();
    }

    @Override
    public boolean isTunnelEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same per-call delegation as isCipControlEnabled.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16646302) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16646302)).booleanValue() : BanmaNetManager.getHttpConfig().isTunnelEnabled();
    }
}
