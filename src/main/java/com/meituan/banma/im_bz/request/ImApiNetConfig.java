/*
 * Singleton network configuration for a Retrofit service base. It hands the engine a context, a
 * base URL, headers, common parameters, per-URL header and path maps, interceptors and two feature
 * flags. Most values are built fresh on each call from BanmaNetManager's HTTP config and from
 * ImBzPresenter, so they follow whatever those hold at request time. Every overridden method
 * except isCipControlEnabled first asks PatchProxy whether a patch is registered for its id on
 * changeQuickRedirect. If one is, the method returns the patched result instead of running its
 * body.
 */
package com.meituan.banma.im_bz.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.BaseRetrofitService;
import com.meituan.banma.base.net.engine.interceptor.UrlSchemeInterceptor;
import com.meituan.banma.base.net.engine.interceptor.TraceIdInterceptor;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImApiNetConfig extends BaseRetrofitService {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * INSTANCE is created by class initialization the first time getInstance touches this holder,
     * so one instance exists and none is built before it is needed.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ImApiNetConfig INSTANCE = new ImApiNetConfig();
    }

    public static ImApiNetConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private ImApiNetConfig() {
    }

    @NonNull
    @Override
    public Context getContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8246669)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8246669);
        }
        return BanmaNetManager.getAppContext();
    }

    @NonNull
    @Override
    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10716299)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10716299);
        }
        return ImBzPresenter.getInstance().getToken();
    }

    @Nullable
    @Override
    public Map<String, String> getHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2270039)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2270039);
        }
        // M-IsNew is put first and the presenter headers are merged over it, so a presenter header
        // with the same key wins. A null or empty presenter map leaves just this one entry.
        final Map<String, String> headers = new HashMap<>();
        headers.put("M-IsNew", "true");
        Map<String, String> imHeaders = ImBzPresenter.getInstance().getHeaders();
        if (imHeaders != null && !imHeaders.isEmpty()) {
            headers.putAll(imHeaders);
        }
        return headers;
    }

    @Nullable
    @Override
    public Map<String, String> getCommonParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10835567)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10835567);
        }
        // A new map is made on each call and filled by the shared HTTP config, so a caller may
        // modify the result without affecting later requests.
        HashMap<String, String> params = new HashMap<>();
        BanmaNetManager.getHttpConfig().addCommonParams(params);
        return params;
    }

    @Nullable
    @Override
    public Map<String, String> accept(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 14614624)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 14614624);
        }
        Map<String, String> headers = new HashMap<>();
        // Config headers for this URL go in first and presenter params are put over them, so on a
        // key clash the presenter value replaces the config one.
        BanmaNetManager.getHttpConfig().addHeaders(headers, url);
        headers.putAll(ImBzPresenter.getInstance().getParams());

        return headers;
    }

    @Nullable
    @Override
    public Map<String, String> getPathParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3380512)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3380512);
        }
        // Path params get the same entries that accept builds, recomputed as a separate map on
        // each call.
        return accept(url);
    }


    @Nullable
    @Override
    public List<Interceptor> getInterceptors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1180569)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1180569);
        }
        // New interceptor instances are built on every call, and the trace-id interceptor sits
        // ahead of the URL-scheme one in the returned list.
        TraceIdInterceptor headerInterceptor = new TraceIdInterceptor();
        UrlSchemeInterceptor urlSchemeInterceptor = new UrlSchemeInterceptor();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(headerInterceptor);
        interceptors.add(urlSchemeInterceptor);
        return interceptors;
    }

    @Override
    public boolean isTunnelEnabled() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 835652)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 835652)).booleanValue();
        }
        // Follows the global HTTP config rather than a value of its own.
        return BanmaNetManager.getHttpConfig().isTunnelEnabled();
    }

    @Override
    public boolean isCipControlEnabled() {
        // Fixed to true with no patch check, so a patch cannot change it.
        return true;
    }
}
