/*
 * Runs HttpTrafficInterceptor over a request and a canned response and checks what reaches the
 * TrafficListener. setUpManager wires a TrafficManager by hand (config switch, a policy with
 * in-memory switches, a dispatcher and its handler, a collecting listener) and marks it
 * initialized last. Reported items arrive once the main looper is drained.
 */
package com.meituan.banma.monitor.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.monitor.traffic.http.HttpTrafficInterceptor;
import com.meituan.banma.monitor.traffic.bean.HttpTrafficInfo;
import com.meituan.banma.monitor.traffic.bean.SocketTrafficInfo;
import com.meituan.banma.monitor.traffic.sp.PreferenceStore;
import com.meituan.banma.monitor.traffic.sp.TrafficSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrafficManagerHttpTest {
    private final List<HttpTrafficInfo> traffic = new ArrayList<>();
    private final List<HttpTrafficInfo> details = new ArrayList<>();

    @After
    public void tearDown() {
        // Nulling the singleton makes the next test's setUpManager start from a new
        // TrafficManager.
        TrafficManager.instance = null;
    }

    private void setUpManager(boolean enabled) {
        DataBoardCore.init(RuntimeEnvironment.getApplication(), false);
        TrafficManager manager = TrafficManager.getInstance();
        TrafficConfig config = new TrafficConfig();
        config.enabled = enabled;
        // Both providers report network type 1, so config and policy see the same network.
        config.networkProvider = () -> 1;
        manager.config = config;
        TrafficPolicy policy = new TrafficPolicy();
        policy.networkProvider = () -> 1;
        policy.spStore = new TrafficSwitch();
        final Map<String, Boolean> prefs = new HashMap<>();
        prefs.put("traffic_http", true);
        // The preference store is an in-memory map, so the traffic_http switch read by the policy
        // is true and any write stays within this test.
        policy.spStore.store = new PreferenceStore() {
            public void putBoolean(String key, boolean value) { prefs.put(key, value); }
            public boolean getBoolean(String key, boolean def) { return prefs.containsKey(key) ? prefs.get(key) : def; }
        };
        manager.trafficPolicy = policy;
        TrafficDispatcher dispatcher = new TrafficDispatcher();
        dispatcher.manager = manager;
        // TrafficHandler is an inner class, so it is made through the dispatcher instance, then
        // linked back to it, and the dispatcher keeps it as its handler.
        TrafficDispatcher.TrafficHandler handler = dispatcher.new TrafficHandler();
        handler.dispatcher = dispatcher;
        dispatcher.handler = handler;
        manager.handlerProvider = () -> dispatcher;
        manager.listener = new TrafficListener() {
            public void onHttpDetail(HttpTrafficInfo info) { details.add(info); }
            public void onHttpTraffic(HttpTrafficInfo info) { traffic.add(info); }
            public void onNetworkChange(boolean isWifi) { }
            public void onSocketTraffic(SocketTrafficInfo info) { }
        };
        manager.initialized = true;
    }

    private Response run(Request request, Response answer) {
        // The chain stub returns the fixed request and answers any proceed call with the canned
        // response, so the interceptor runs without a network.
        return new HttpTrafficInterceptor().intercept(new RxInterceptor.a() {
            public Request a() { return request; }
            public Observable<Response> a(Request r) { return Observable.just(answer); }
        }).toBlocking().single();
    }

    private static Request request() {
        Map<String, String> headers = new HashMap<>();
        headers.put("k", "vv");
        // The body is 10 zero bytes, the size the test expects back as reqBodySize, with one
        // header so the header size is non-zero.
        return new Request.Builder().url("http://127.0.0.1/api/ping").method("POST").headers(headers)
                .input(new ByteArrayInputStream(new byte[10])).build();
    }

    @Test
    public void countsRequestHeaderAndBodyOnTheirOwnSides() {
        setUpManager(true);
        Map<String, String> respHeaders = new HashMap<>();
        respHeaders.put("a", "b");
        Response answer = new Response.a().a(200).a(respHeaders).a(new byte[7]).a();
        // Identity comparison: the interceptor must hand back the same Response object it was
        // given.
        assertTrue(run(request(), answer) == answer);
        ShadowLooper.idleMainLooper();

        assertEquals(1, traffic.size());
        HttpTrafficInfo req = traffic.get(0);
        assertEquals("127.0.0.1", req.domain);
        assertEquals(10, req.reqBodySize);
        // Header size must be counted apart from the body, so it is non-zero and not the 10 bytes
        // of the body.
        assertTrue(req.reqHeaderSize > 0 && req.reqHeaderSize != 10);
        assertEquals(1, details.size());
        // The response's 7-byte body shows up in the single detail item, while the traffic list
        // carries the request side.
        assertEquals(7, details.get(0).respBodySize);
    }

    @Test
    public void passesThroughWhenConfigTurnsTrafficOff() {
        setUpManager(false);
        Response answer = new Response.a().a(200).a(new byte[1]).a();
        assertTrue(run(request(), answer) == answer);
        ShadowLooper.idleMainLooper();
        // With config.enabled false the response still passes through unchanged, but nothing is
        // reported.
        assertEquals(0, traffic.size());
    }
}
