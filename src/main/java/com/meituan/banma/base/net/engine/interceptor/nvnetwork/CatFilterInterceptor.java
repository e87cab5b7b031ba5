/*
 * Passes requests unchanged when no filter is set or when the filter accepts their URL, and
 * rebuilds any other request with statistics disabled before passing it on.
 */
package com.meituan.banma.base.net.engine.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.banma.base.net.cat.StringFilter;

import rx.Observable;

public class CatFilterInterceptor implements RxInterceptor {

    /**
     * May be null, in which case no request has statistics disabled.
     */
    public StringFilter catFilter;

    public CatFilterInterceptor(StringFilter catFilter) {
        this.catFilter = catFilter;
    }

    @Override
    public Observable<Response> intercept(a chain) {
        Request request = chain.a();
        if (catFilter == null || catFilter.accept(request.url())) {
            return chain.a(request);
        }

        request = chain.a().newBuilder().disableStatistics(true).build();
        return chain.a(request);
    }
}
