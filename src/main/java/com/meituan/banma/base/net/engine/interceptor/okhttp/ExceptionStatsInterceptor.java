/*
 * Reports requests that fail with an exception before a response comes back, for URLs that pass
 * the optional filter, using download size 0 and the time spent so far. The exception is mapped to
 * a code by BanmaNetError.getExceptionCode. Exceptions of type BaseNetException are rethrown
 * without a report. Every caught exception is rethrown, so callers still see the failure.
 */
package com.meituan.banma.base.net.engine.interceptor.okhttp;

import com.meituan.banma.base.net.cat.CatMonitorReporter;
import com.meituan.banma.base.net.cat.StringFilter;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.exception.BaseNetException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ExceptionStatsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StringFilter urlFilter;

    public ExceptionStatsInterceptor(StringFilter urlFilter) {
        if (PatchProxy.isSupport(new Object[]{urlFilter}, this, changeQuickRedirect, 4911250)) {
            PatchProxy.accessDispatch(new Object[]{urlFilter}, this, changeQuickRedirect, 4911250);
            return;
        }
        this.urlFilter = urlFilter;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 1198464)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 1198464);
        }

        Request request = chain.request();

        //是否规定域名
        if (urlFilter != null && !urlFilter.accept(request.url().toString())) {
            // Rejected URLs skip timing and are not reported even if they fail.
            return chain.proceed(request);
        }

        long beginTime = System.currentTimeMillis();
        int upSize = (request.body() == null) ? 0 : (int) request.body().contentLength();
        String url = request.url().toString();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            if (e instanceof BaseNetException) {
                // BaseNetException and its subtypes leave this interceptor unreported.
                throw e;
            } else {
                int exceptionCode = BanmaNetError.getExceptionCode(e);
                int cost = (int) (System.currentTimeMillis() - beginTime);
                // Download size is 0 because no response body exists on this path.
                CatMonitorReporter.getInstance().reportPageView(beginTime, url, exceptionCode, upSize, 0, cost);
                throw e;
            }
        }
        return response;
    }
}
