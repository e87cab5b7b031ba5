// Stand-in for the risk-control SDK (com.meituan.android.risk.mtretrofit), written from the app's calls.
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import rx.Observable;

/** The SDK's interceptor for the NV channel (shrunk name {@code a}); the stand-in adds no risk headers. */
public class a implements RxInterceptor {
    public a(Context context) {
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.a chain) {
        return chain.a(chain.a());
    }
}
