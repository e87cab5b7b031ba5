/*
 * Checks the upload path against a local MockWebServer. A low-frequency sensor report made through
 * a LinkFacade proxy lands as an unsent database row. The periodic flush posts it: a code-1 answer
 * leaves the row, and a code-0 answer removes it. A second test checks that the HTTP client throws
 * IOException when the answer body is cut off. The online configuration URL must point at the
 * server before reporting, because uploads read it.
 */
package com.meituan.banma.matrix.base.link;

import android.os.Looper;

import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.collect.CollectReportService;
import com.meituan.banma.matrix.collect.sensor.SensorReportBean;
import com.meituan.banma.terminator.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The data-upload pipeline, after the app's start: a record reported on a link (here the
 * low-frequency sensor link, "9") is stored in the Room database through IotContentProvider; the
 * link upload thread sends it on its due periodic tick to the server (127.0.0.1); a refusal keeps
 * the row for the next due tick, an accepted upload removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkUploadTest {

    /**
     * Gathers the ids of every link whose type is the low-frequency sensor type, then reads at
     * most 10 unsent rows on those links.
     */
    private static List<DataEntity> stored() {
        List<Long> ids = new ArrayList<>();
        for (LinkInfo link : IotDatabase.getInstance().getLinkInfoDao().findAll()) {
            if (CollectReportService.TYPE_LOW_FREQUENCY_SENSOR.equals(link.linkType)) {
                ids.add(link.id);
            }
        }
        return IotDatabase.getInstance().getDataDao().findUnsentByLinkIds(ids.toArray(new Long[0]), 10);
    }

    /**
     * Polls up to 200 times, 20 ms apart (about 4 s), idling the main looper each round so posted
     * work runs; on timeout it returns quietly and the caller's assertion reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the periodic flush until the server has seen n requests: a link is due every 3rd tick, and
     * after a tick without a success the thread pauses until three ticks in a row were paused.
     */
    private static RecordedRequest tickUntilSent(MockWebServer server, int n) throws InterruptedException {
        // Each round advances the looper clock by one flush period and then sleeps 200 ms for the
        // upload thread, for at most 40 rounds.
        for (int i = 0; i < 40 && server.getRequestCount() < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LinkReporter.getFlushPeriodMs()));
            Thread.sleep(200);
        }
        // Each call returns the next request not yet taken, so the second call yields the second
        // upload; it returns null after 5 s without one.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void storedRecordIsUploadedOnItsTickKeptOnRefusalAndRemovedWhenAccepted() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Answers are served in queue order: the first upload gets code 1 (refused), the
            // second code 0 with an empty failList (accepted).
            server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"busy\"}"));
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"failList\":[]}}"));
            server.start();
            ConfigManager2.getInstance().getOnlineConfiguration().url = server.url("/").toString();

            SensorReportBean bean = new SensorReportBean();
            bean.pressure = "1013.25";
            LinkFacade.newProxy(CollectReportService.class).reportLowFrequency(bean);
            await(() -> !stored().isEmpty());
            assertEquals(1, stored().size());

            LinkReporter.getInstance().startPeriodicFlush();
            RecordedRequest refused = tickUntilSent(server, 1);
            assertEquals("/matrix/iotDataReport", refused.getPath());
            assertTrue(refused.getBody().readUtf8().length() > 0);
            // Gives the upload thread time to handle the refusal before the row count is checked.
            Thread.sleep(200);
            assertEquals(1, stored().size());

            RecordedRequest accepted = tickUntilSent(server, 2);
            assertEquals(refused.getPath(), accepted.getPath());
            await(() -> stored().isEmpty());
            assertEquals(0, stored().size());
            // Stops the periodic flush so its schedule does not keep running after this test.
            LinkReporter.getInstance().stopPeriodicFlush();
        }
    }

    @Test
    public void uploadWhoseAnswerIsCutOffMidBodyFails() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The server drops the connection while sending the body, so execute must throw
            // IOException; reaching fail means the truncated answer was returned as a response.
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"failList\":[]}}")
                    .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
            server.start();
            Request request = new Request.Builder().url(server.url("/matrix/iotDataReport")).build();
            try {
                DefaultNetConfig.init().createOkHttpClient().newCall(request).execute();
                fail("a cut-off answer was handed on as a success");
            } catch (IOException expected) {
            }
        }
    }
}
