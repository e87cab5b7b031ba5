/*
 * Adds identity headers to HTTP requests sent through an OkHttp client: each request is rebuilt
 * with "uuid" and "userid" headers from the values fixed at construction, then passed down the
 * chain.
 */
package com.meituan.banma.terminator.locate;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    public String uuid;
    public String userId;

    public HeaderInterceptor(String uuid, String userId) {
        this.uuid = uuid;
        this.userId = userId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // addHeader appends rather than replaces, so an existing header of the same name is kept
        // alongside; a null value is sent as an empty string.
        Request request = chain.request().
                newBuilder()
                .addHeader("uuid", uuid == null ? "" : uuid)
                .addHeader("userid", userId == null ? "" : userId)
                .build();
        return chain.proceed(request);
    }
}
