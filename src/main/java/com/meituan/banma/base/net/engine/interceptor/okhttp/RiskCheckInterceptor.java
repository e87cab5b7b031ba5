/*
 * Applies the checks inherited from RiskInterceptor only to requests whose full URL string the
 * matcher accepts. All other requests go down the chain unchanged. The matcher is supplied at
 * construction and is consulted on every call.
 */
package com.meituan.banma.base.net.engine.interceptor.okhttp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.risk.mtretrofit.interceptors.RiskInterceptor;
import com.meituan.banma.base.net.engine.interceptor.UrlMatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RiskCheckInterceptor extends RiskInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UrlMatcher urlFilter;

    public RiskCheckInterceptor(@NonNull Context context, @NonNull UrlMatcher urlFilter) {
        // Java requires super(context) to come first, so the parent is set up even when the patch
        // dispatch below returns early.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, urlFilter}, this, changeQuickRedirect, 8396494)) {
            PatchProxy.accessDispatch(new Object[]{context, urlFilter}, this, changeQuickRedirect, 8396494);
            return;
        }
        this.urlFilter = urlFilter;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 13088777)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 13088777);
        }
        Request request = chain.request();
        // The matcher sees the complete URL, including scheme and query string.
        if (!urlFilter.matches(request.url().toString())) {
            return chain.proceed(request);
        }
        // Matched requests are handed to the inherited intercept with the same chain.
        return super.intercept(chain);
    }
}
