/*
 * Makes every outgoing request use the same URL scheme as the configured API base URL, leaving
 * host, path and query as they were. Both URLs are parsed on each call; the request is forwarded
 * unchanged when the schemes match ignoring case, and otherwise its URL is rebuilt with the
 * configured scheme.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.net.Uri;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class UrlSchemeInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Rewrites the request's scheme to match the configured base URL's scheme.
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Object[] os = {chain};
        ChangeQuickRedirect changeQuickRedirect = UrlSchemeInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15385249)) {
            return (RawResponse) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15385249);
        }
        Uri targetUri = Uri.parse(BanmaNetManager.getConfig().getApiUrl());
        Request request = chain.request();
        Uri requestUri = Uri.parse(request.url());
        if (targetUri.getScheme().equalsIgnoreCase(requestUri.getScheme())) {
            return chain.proceed(request);
        } else {
            String url =
                    requestUri.buildUpon().scheme(targetUri.getScheme()).build().toString();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
