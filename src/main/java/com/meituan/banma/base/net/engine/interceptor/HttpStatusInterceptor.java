/*
 * Lets only responses with status 200 to 299 reach callers; any other status, for example 304 or
 * 500, becomes a NetCodeException carrying that code.
 */
package com.meituan.banma.base.net.engine.interceptor;

import com.meituan.banma.base.net.engine.exception.NetCodeException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class HttpStatusInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 16226912)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 16226912);
        }
        RawResponse response = chain.proceed(chain.request());
        int code = response.code();
        if (code < 200 || code > 299) {
            // The response is discarded by the throw, so its body is closed here first.
            if (response.body() != null) {
                response.body().close();
            }
            throw new NetCodeException("Http status code " + code, code);
        }
        return response;
    }
}
