/*
 * Retrofit interceptor that hands each request to a StarshipHandler through a RedirectChain. The
 * handler calls proceed to reach the network, and its ResponseData is merged into the stored raw
 * reply.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class StarshipInterceptor implements Interceptor {

    public StarshipHandler client;

    public StarshipInterceptor(StarshipHandler client) {
        this.client = client;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RedirectChain redirectChain = new RedirectChain(request, chain);
        ResponseData result = client.handle(redirectChain);
        return redirectChain.toRawResponse(result);
    }
}
