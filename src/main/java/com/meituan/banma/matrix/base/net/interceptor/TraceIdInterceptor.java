/*
 * Tags every request passing through with an M-TraceId header, using a value generated per call by
 * UuidUtil, then proceeds with the rebuilt request.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.base.common.utils.UuidUtil;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class TraceIdInterceptor implements Interceptor {

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        builder.addHeader("M-TraceId", UuidUtil.generateUuid());
        return chain.proceed(builder.build());
    }
}
