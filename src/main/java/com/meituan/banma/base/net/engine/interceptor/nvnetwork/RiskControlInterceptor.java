/*
 * Limits the inherited risk-control interception to URLs accepted by the given matcher. Matching
 * requests go through the superclass's intercept, and all other requests skip it and go straight
 * down the chain.
 */
package com.meituan.banma.base.net.engine.interceptor.nvnetwork;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.banma.base.net.engine.interceptor.UrlMatcher;

import rx.Observable;

public class RiskControlInterceptor extends com.meituan.android.risk.mtretrofit.interceptors.a {
    public UrlMatcher urlFilter;

    /**
     * urlFilter must not be null, because intercept calls matches on it for every request.
     */
    public RiskControlInterceptor(@NonNull Context context, @NonNull UrlMatcher urlFilter) {
        super(context);
        this.urlFilter = urlFilter;
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.a chain) {
        Request request = chain.a();
        final String url = request.url();
        if (!urlFilter.matches(url)) {
            return chain.a(request);
        }
        return super.intercept(chain);
    }
}
