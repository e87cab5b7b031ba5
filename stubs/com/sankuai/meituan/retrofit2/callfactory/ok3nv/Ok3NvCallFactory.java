// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.Response;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The vendor's OkHttp-or-NV call factory. With the tunnel switched on, each request is handed to
 * the NV service (its Rx interceptors, then its transport); otherwise it goes over the OkHttp client.
 */
public final class Ok3NvCallFactory implements RawCall.Factory {
    private final OkHttp3CallFactory okHttp;
    private final NVNetworkService nvService;
    private volatile boolean useNVNetwork;

    private Ok3NvCallFactory(OkHttpClient client, NVNetworkService nvService) {
        this.okHttp = OkHttp3CallFactory.create(client);
        this.nvService = nvService;
    }

    public static Ok3NvCallFactory create(OkHttpClient client, NVNetworkService nvNetworkService) {
        return new Ok3NvCallFactory(client, nvNetworkService);
    }

    public void switchTunnel(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    @Override
    public RawCall get(final Request request) {
        if (!useNVNetwork || nvService == null) {
            return okHttp.get(request);
        }
        return new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                Response response = nvService.execSync(toNv(request));
                if (response.statusCode() < 0 && response.error() instanceof IOException) {
                    throw (IOException) response.error();
                }
                RawResponse.Builder builder = new RawResponse.Builder().url(request.url()).code(response.statusCode()).reason("");
                String contentType = null;
                for (Map.Entry<String, String> h : response.headers().entrySet()) {
                    builder.addHeader(h.getKey(), h.getValue());
                    if ("Content-Type".equalsIgnoreCase(h.getKey())) {
                        contentType = h.getValue();
                    }
                }
                byte[] bytes = response.result() == null ? new byte[0] : response.result();
                return builder.body(ResponseBody.create(bytes, contentType)).build();
            }

            @Override
            public void cancel() {
            }
        };
    }

    private static com.dianping.nvnetwork.Request toNv(Request request) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Header h : request.headers()) {
            headers.put(h.getName(), h.getValue());
        }
        com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                .url(request.url()).method(request.method());
        if (request.body() != null) {
            if (request.body().contentType() != null) {
                headers.put("Content-Type", request.body().contentType());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            request.body().writeTo(out);
            builder.input(new ByteArrayInputStream(out.toByteArray()));
        }
        return builder.headers(headers).build();
    }
}
