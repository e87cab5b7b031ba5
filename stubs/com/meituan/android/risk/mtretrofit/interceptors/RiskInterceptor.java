// Stand-in for the risk-control SDK (com.meituan.android.risk.mtretrofit), written from the app's calls.
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** The SDK's OkHttp interceptor; the stand-in adds no risk headers and passes the request on. */
public class RiskInterceptor implements Interceptor {
    public RiskInterceptor(Context context) {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
