/*
 * Rebuilds a request with the post-failover flag set when CipControlManager's singleton reports
 * its URL as a failover path, and passes every other request on unchanged. The lookup runs once
 * for each request, so changes in the manager's path list apply to later requests.
 */
package com.meituan.banma.base.net.engine.interceptor.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.banma.base.net.cipControl.CipControlManager;

import rx.Observable;

public class PostFailOverInterceptor implements RxInterceptor {
    @Override
    public Observable<Response> intercept(a chain) {
        Request request = chain.a();
        final String url = request.url();
        boolean isPostFailOverPath = CipControlManager.getInstance().isFailoverPath(url);
        if (isPostFailOverPath) {
            Request newRequest = request.newBuilder().isPostFailOver(true).build();
            return chain.a(newRequest);
        }
        return chain.a(request);
    }
}
