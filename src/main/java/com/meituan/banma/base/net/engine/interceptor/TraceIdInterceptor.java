/*
 * Adds an M-TraceId header with a newly generated id to every request, then passes the rebuilt
 * request down the chain; CipLoggingInterceptor reads this header to tie its request and response
 * log entries together.
 */
package com.meituan.banma.base.net.engine.interceptor;

import com.meituan.banma.base.common.utils.UuidUtil;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 该拦截器用来为每次请求增加trace id标记
 */
public class TraceIdInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("M-TraceId", com.meituan.banma.base.common.utils.UuidUtil.generateUuid());
        return chain.proceed(builder.build());
    }
}
