// Stand-in for the NV network SDK (com.dianping.nvnetwork), written from the app's calls.
package com.dianping.nvnetwork;

import rx.Observable;

/** An interceptor of the NV service's Rx chain. */
public interface RxInterceptor {
    Observable<Response> intercept(a chain);

    /** The chain: {@code a()} is the request, {@code a(Request)} hands it on. */
    interface a {
        Request a();

        Observable<Response> a(Request request);
    }
}
