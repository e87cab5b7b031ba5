/*
 * Proceeds with the request first, then turns any response whose status lies outside 200 to 299
 * into an HttpStatusException carrying that code.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.matrix.base.net.exception.HttpStatusException;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Throw Exception if http response status code is not 2xx
 */
public class StatusCodeInterceptor implements Interceptor {

    @Override public RawResponse intercept(Chain chain) throws IOException {
        RawResponse response = chain.proceed(chain.request());
        int code = response.code();
        // For example, a 304 or a 404 both throw here, so callers never receive such a response
        // object.
        if (code < 200 || code > 299) {
            throw new HttpStatusException("Http status code " + code, code);
        }
        return response;
    }
}
