/*
 * Measures HTTP traffic for requests that pass through the network interceptor chain and reports
 * it to the TrafficManager singleton. intercept sizes the outgoing request with buildRequestInfo
 * before forwarding it. When the Observable emits a response, it reports that request record,
 * records the response IP, and builds and reports a response record through buildResponseInfo. If
 * the manager is not initialized or traffic is disabled, the request passes through without
 * measurement. Either builder returns null on failure, which suppresses the matching report
 * without failing the request.
 */
package com.meituan.banma.monitor.traffic.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.banma.monitor.traffic.TrafficManager;
import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.di.ComponentHolder;
import com.meituan.banma.monitor.traffic.di.TrafficComponent;
import com.meituan.banma.monitor.traffic.util.ByteCounter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class HttpTrafficInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by the component's inject call in the constructor; it stays null when ComponentHolder
     * has no component.
     */
    @Inject
    public TrafficManager trafficManager;

    public HttpTrafficInterceptor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered, the call goes to PatchProxy.accessDispatch and the body
        // below is skipped; every method in these files starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7221282)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7221282);
            return;
        }
        TrafficComponent component = ComponentHolder.getComponent();
        if (component != null) {
            component.inject(this);
        }
    }


    @Override
    public Observable<Response> intercept(RxInterceptor.a chain) {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13153515)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13153515);
        }
        // Both checks run on each request, so turning traffic on or off in the manager takes
        // effect from the next request without creating a new interceptor.
        if (!TrafficManager.getInstance().isInitialized() || !TrafficManager.getInstance().isTrafficEnabled()) {
            return chain.a(chain.a());
        }
        Request request = chain.a();
        // Measured before the request is forwarded; a null result skips all reporting in the map
        // below, but the request is still forwarded.
        final HttpTrafficInfo trafficInfo = this.buildRequestInfo(request);
        return chain.a(request).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                // tunnel 3 responses are not counted
                if (trafficInfo != null && response.tunnel != 3) {
                    TrafficManager.getInstance().sendHttpTraffic(trafficInfo);
                    TrafficManager.getInstance().addIp(response.ip);
                    final HttpTrafficInfo buildResponseInfo = HttpTrafficInterceptor.this.buildResponseInfo(trafficInfo, response);
                    if (buildResponseInfo != null) {
                        TrafficManager.getInstance().sendHttpDetail(buildResponseInfo);
                    }
                }
                // The response is returned unchanged in every branch, so reporting never alters
                // what downstream subscribers receive.
                return response;
            }
        });
    }


    public HttpTrafficInfo buildRequestInfo(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 185800)) {
            return (HttpTrafficInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 185800);
        }
        String url = request.url();
        try {
            URL parsedUrl = new URL(url);
            String host = parsedUrl.getHost();
            String path = parsedUrl.getPath();
            InputStream body = request.input();
            long headerBytes = ByteCounter.countBytes(request.headers());
            long bodyBytes = 0;
            // Body size depends on the stream type: for an f stream, the length in default-charset
            // bytes of its toString() is used; a ByteArrayInputStream reports its unread bytes
            // through available() without consuming them; any other stream counts as 0.
            if (body instanceof com.dianping.nvnetwork.util.f) {
                bodyBytes = body.toString().getBytes().length;
            } else if (body instanceof ByteArrayInputStream) {
                bodyBytes = ((ByteArrayInputStream) body).available();
            }
            // The final true marks a request record; buildResponseInfo passes false.
            return new HttpTrafficInfo(host, path, headerBytes, bodyBytes, true);
        } catch (Exception e) {
            return null;
        }
    }

    public HttpTrafficInfo buildResponseInfo(HttpTrafficInfo requestTrafficInfoMem, Response response) {
        Object[] objArr = {requestTrafficInfoMem, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5610253)) {
            return (HttpTrafficInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5610253);
        }
        // Only successful responses produce a detail record, although intercept still reports the
        // request record for failed ones.
        if (!response.isSuccess()) {
            return null;
        }
        try {
            TrafficManager.getInstance().addIp(response.ip);
            long headerBytes = ByteCounter.countBytes(response.headers());
            // A null result counts as a 0-byte body; otherwise the array length is used, so a
            // 512-byte result gives 512.
            long bodyBytes = response.result() == null ? 0L : response.result().length;
            // Domain and path are copied from the request record, so the response record names the
            // same host and path as its request.
            return new HttpTrafficInfo(requestTrafficInfoMem.domain, requestTrafficInfoMem.path, headerBytes, bodyBytes, false);
        } catch (Exception e) {
            return null;
        }
    }
}
