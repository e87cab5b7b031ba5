/*
 * Rebuilds each request with isPostFailOver(true) on its builder and passes that copy down the
 * chain, returning the response as received; the public a only delegates to doIntercept.
 */
package com.meituan.banma.matrix.base.net.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.e;

/**
 * 为请求开启 postFailOver
 */
public class PostFailOverInterceptor implements e {
    @Override
    public Response a(a chain) {
        return doIntercept(chain);
    }

    private Response doIntercept(a chain) {
        Request originalRequest = chain.a();
        originalRequest = originalRequest.newBuilder().isPostFailOver(true).build();
        Response response = chain.a(originalRequest);
        return response;
    }
}
