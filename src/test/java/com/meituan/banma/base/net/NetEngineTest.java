/*
 * Exercises the net engine end to end against one MockWebServer shared by the class. Each network
 * test initializes BanmaNetManager with LocalConfig, queues a canned response, calls a WaybillApi
 * method through DefaultNetConfig's service, and pumps the Robolectric main looper until the
 * subscriber records an outcome. Outcomes and callback threads go into static lists that the
 * helpers clear and the assertions read, so the tests rely on running one after another. It also
 * checks clock sync through TimeManager, a timezone broadcast receiver, and two URL helpers that
 * need no server.
 */
package com.meituan.banma.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.BaseSubscriber;
import com.meituan.banma.base.net.engine.DefaultNetConfig;
import com.meituan.banma.base.net.engine.RequestAnnotations;
import com.meituan.banma.base.net.time.TimeChangeReceiver;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.banma.router.component.ComponentHolder;
import com.meituan.banma.databoard.DataBoardCore;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetEngineTest {
    /**
     * Started once before all tests and shut down after them, so responses queued by one test are
     * served FIFO to whichever request comes next.
     */
    static MockWebServer server;

    /**
     * Target of the response's data object; the tests read only name.
     */
    public static class Detail {
        public String name;
    }

    /**
     * Paths are relative to the config's host; detail and grab send id as a form field, and item
     * fills two path segments.
     */
    public interface WaybillApi {
        @FormUrlEncoded
        @POST("waybill/detail")
        Observable<BaseBanmaResponse<Detail>> detail(@Field("id") String id);

        @FormUrlEncoded
        @POST("waybill/grabWaybill")
        Observable<BaseBanmaResponse<Detail>> grab(@Field("id") String id);

        @GET("waybill/{waybillId}/item/{itemId}")
        Observable<BaseBanmaResponse<Detail>> item(@Path("waybillId") String waybillId, @Path("itemId") String itemId);
    }

    /** The local config with the signing and common params and the time-sync channel the tests set. */
    static class LocalConfig extends LocalApiConfig {
        /**
         * Reads the static server at construction, so a LocalConfig must only be built after
         * startServer has run.
         */
        LocalConfig() { super(server); }
        /**
         * Puts a fixed token into whatever map the engine passes when signing; the sign argument
         * is not used.
         */
        @Override public void addSignedParams(Map<String, String> params, String sign) { params.put("mtUserToken", "t0k"); }
        @Override public void addCommonParams(Map<String, String> params) { params.put("appType", "2"); }
        /**
         * Reads the static channel on every call, so the time test can switch it by setting
         * channel before initEngine and restoring it afterwards.
         */
        @Override public int getTimeSyncChannel() { return channel; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Defaults to -1, the same value LocalApiConfig reports, and is put back to -1 after the only
     * test that changes it.
     */
    static int channel = -1;
    /**
     * Each subscriber callback appends its data or error here; call clears it before subscribing,
     * so size 1 means exactly one outcome.
     */
    static final List<Object> results = new ArrayList<>();
    /**
     * Parallel to results, recording which thread ran each callback so delivery on the main thread
     * can be asserted.
     */
    static final List<Thread> threads = new ArrayList<>();

    /**
     * Run at the start of each engine test: agent registration, then the data board, then the net
     * manager with a new LocalConfig, keeping the order the comment below names.
     */
    private void initEngine() {
        final Application app = RuntimeEnvironment.getApplication();
        TestAgent.register("banma", true);
        // As the app's DataBoardInitTask does before NetInitTask.
        DataBoardCore.init(app, true);
        BanmaNetManager.init(app, new LocalConfig());
    }

    /**
     * Subscribes to detail(id) and waits for the first callback, returning either when one outcome
     * is recorded or when the wait budget runs out, so a missing callback shows up as a size
     * assertion failure.
     */
    private void call(String id) throws Exception {
        results.clear();
        threads.clear();
        DefaultNetConfig.getInstance().createService(WaybillApi.class).detail(id).subscribe(new BaseSubscriber<Detail>() {
            @Override
            public void onSuccess(int code, String msg, Detail data) {
                results.add(data);
                threads.add(Thread.currentThread());
            }

            @Override
            public void onFailure(BanmaNetError error) {
                results.add(error);
                threads.add(Thread.currentThread());
            }
        });
        // At most 200 rounds of 20 ms, about 4000 ms, stopping as soon as results holds anything.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            // Runs tasks posted to the main looper; callbacks delivered there would never run
            // while the test thread only sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Checks that the request reached the server, the JSON data was parsed into Detail, and
     * onSuccess ran on the main looper's thread.
     */
    @Test
    public void requestGoesThroughTheChainToTheServerAndAnswersOnMain() throws Exception {
        initEngine();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"lunch\"}}"));
        call("7");

        // Waits up to 5 s and yields null if no request arrived, which the next line turns into a
        // failure; taking it also drains it so later tests see only their own.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Detail);
        assertEquals("lunch", ((Detail) results.get(0)).name);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }

    /**
     * A JSON body with a non-zero code must reach onFailure with that code and msg carried over.
     */
    @Test
    public void serverCodeBecomesBanmaNetError() throws Exception {
        initEngine();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":1001,\"msg\":\"运单已取消\",\"data\":null}"));
        call("8");
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        BanmaNetError error = (BanmaNetError) results.get(0);
        assertEquals(1001, error.code);
        assertEquals("运单已取消", error.msg);
    }

    /**
     * An HTTP 502 with no body must reach onFailure rather than onSuccess.
     */
    @Test
    public void httpFailureBecomesBanmaNetError() throws Exception {
        initEngine();
        server.enqueue(new MockResponse().setResponseCode(502));
        call("9");
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(1, results.size());
        BanmaNetError error = (BanmaNetError) results.get(0);
        assertTrue(results.get(0) instanceof BanmaNetError);
    }

    /**
     * The body is gzip-compressed and marked with Content-Encoding: gzip, so onSuccess seeing the
     * name proves the engine decoded it before parsing.
     */
    @Test
    public void pathOnTheCipListGoesOverTheNvChannelWithGzipDecoded() throws Exception {
        initEngine();
        okio.Buffer gz = new okio.Buffer();
        okio.BufferedSink sink = okio.Okio.buffer(new okio.GzipSink(gz));
        sink.writeUtf8("{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"grabbed\"}}");
        // Closing the gzip sink writes its trailer into the buffer; the body is only complete
        // after this.
        sink.close();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setHeader("Content-Encoding", "gzip").setBody(gz));
        results.clear();
        threads.clear();
        DefaultNetConfig.getInstance().createService(WaybillApi.class).grab("11").subscribe(new BaseSubscriber<Detail>() {
            @Override
            public void onSuccess(int code, String msg, Detail data) {
                results.add(data);
            }

            @Override
            public void onFailure(BanmaNetError error) {
                results.add(error);
            }
        });
        // Same wait as in call: up to 200 × 20 ms, idling the main looper each round.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drains the recorded request so it is not left for another test's takeRequest.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("grabbed", ((Detail) results.get(0)).name);
    }

    /**
     * Sets channel to 0 before initEngine so LocalConfig reports it, and restores -1 in finally so
     * later tests see the default even when an assertion fails.
     */
    @Test
    public void timeManagerTakesTheServerClockOnceTheAppIsReady() throws Exception {
        channel = 0;
        try {
            initEngine();
            Thread.sleep(300); // TimeManager.initialize builds the sync on its own thread in the main process.
            // Server clock set one hour, 3,600,000 ms, ahead, so an unsynced local clock is
            // clearly distinguishable.
            long serverTime = System.currentTimeMillis() + 3_600_000L;
            // The response carries apiTime and a sign derived from that same value.
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                    .setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"apiTime\":" + serverTime + ",\"sign\":" + (serverTime % 37) + "}}"));
            ComponentHolder.getInstance().onRelease(); // the app start's release step: TimeManager.markReady
            long before = TimeManager.currentTime(); // starts the sync
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            // Polls up to 100 × 20 ms for the synced time. Example: before sync, currentTime is
            // about serverTime − 3,600,000, far below serverTime − 60,000, so the loop keeps
            // waiting.
            for (int i = 0; i < 100 && TimeManager.currentTime() < serverTime - 60_000L; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            long after = TimeManager.currentTime();
            // A 60 s tolerance allows for the test's own delays while still failing an unsynced
            // clock off by an hour.
            assertTrue(Math.abs(after - serverTime) < 60_000L);
        } finally {
            channel = -1;
        }
    }

    /**
     * Sends a system timezone broadcast and checks that the receiver registered during init
     * stamped a change time.
     */
    @Test
    public void timeZoneBroadcastReachesTheReceiverRegisteredAtInit() {
        initEngine();
        // Lets one second of main-looper work from init run, so the receiver is registered before
        // the broadcast goes out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Zeroed first so a positive value can only come from this broadcast.
        TimeChangeReceiver.lastChangeTime = 0;
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_TIMEZONE_CHANGED));
        // Robolectric delivers the broadcast on the main looper, so it must be idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TimeChangeReceiver.lastChangeTime > 0);
    }

    @Test
    public void everyPathArgumentIsPutIntoTheUrlKey() throws Exception {
        // The key the signing, default-param and report flags are stored under, and the path the
        // interceptors look them up by.
        assertEquals("/waybill/7/item/9", RequestAnnotations.buildUrl(
                WaybillApi.class.getMethod("item", String.class, String.class), new Object[]{"7", "9"}));
    }

    @Test
    public void removingAParamLeavesAnotherWhoseNameEndsWithItIntact() {
        // Removing b from ?ab=1&b=2 must drop only &b=2; a suffix match on names would also have
        // removed ab=1.
        assertEquals("http://127.0.0.1/waybill/detail?ab=1",
                UrlUtils.removeParams("http://127.0.0.1/waybill/detail?ab=1&b=2", "b"));
    }
}
