// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * The vendor's OkHttp-or-NV (Shark tunnel) call factory. The stand-in has no tunnel: every request
 * goes over the OkHttp client; the NV service is not used and the tunnel switches change nothing.
 */
public final class Ok3NvCallFactory implements RawCall.Factory {
    private final OkHttp3CallFactory okHttp;

    private Ok3NvCallFactory(OkHttpClient client) {
        this.okHttp = OkHttp3CallFactory.create(client);
    }

    /** nvNetworkService is the app's com.dianping.nvnetwork.NVNetworkService. */
    public static Ok3NvCallFactory create(OkHttpClient client, Object nvNetworkService) {
        return new Ok3NvCallFactory(client);
    }

    /** No tunnel in the stand-in: OkHttp is used either way. */
    public void switchTunnel(boolean useNVNetwork) {
    }

    /** No tunnel in the stand-in: OkHttp is used either way. */
    public void setUseNVNetwork(boolean useNVNetwork) {
    }

    @Override
    public RawCall get(Request request) {
        return okHttp.get(request);
    }
}
