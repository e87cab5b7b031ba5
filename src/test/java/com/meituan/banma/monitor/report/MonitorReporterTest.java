/*
 * Drives the monitor report path against a MockWebServer: events go in through MonitorReporter,
 * are counted in the da_bai_data and monitor tables, and MonitorReportManager uploads each table
 * to its own endpoint. Uploads finish off the test thread, so the tests poll row counts while
 * draining the main looper. A reply with a non-zero code must leave its rows in place.
 */
package com.meituan.banma.monitor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.MonitorTestEnv;
import com.meituan.banma.monitor.report.channel.dao.DatabaseManager;
import com.meituan.banma.monitor.report.channel.model.DaBaiReportChannel;
import com.meituan.banma.monitor.report.channel.model.EsReportChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The report job: events reported through the facade land in the monitor tables and the ES channel
 * uploads them to a local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorReporterTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        MonitorTestEnv.start(server.url("/").toString().replaceAll("/$", ""));
        BaseMonitorManager.getInstance().init(RuntimeEnvironment.getApplication());
        // A fresh ES channel and a cleared DaBai channel make each test start without channel
        // state left from an earlier one.
        EsReportChannel.instance = new EsReportChannel();
        DaBaiReportChannel.instance = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Dropping the database singleton lets the next test open its own database.
        DatabaseManager.instance = null;
    }

    private int rows(String table) {
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void storesEventsAndUploadsEsRows() throws Exception {
        Map<String, Object> tags = new HashMap<>();
        tags.put("path", "/a");
        MonitorReporter.report("jsonException", 0, tags);
        MonitorReporter.report(5000, 5032, 0, "401", null, null);
        MonitorReporter.builder().event("timeSyncSuccess").value(1).tag("type", "sntp").send();
        // Three events go in but the counts are 2 and 1: the two named events, jsonException and
        // timeSyncSuccess, become DaBai rows and the coded 5032 report becomes a monitor row.
        assertEquals(2, rows("da_bai_data"));
        assertEquals(1, rows("monitor"));

        // The reply with code 0 counts as success, which lets the uploaded monitor rows be
        // deleted.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":\"ok\"}"));
        MonitorReportManager.uploadEs();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/report/alarmPlus", request.getPath());
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // The form-decoded upload body must carry the 5032 event along with user and city fields.
        assertTrue(body, body.contains("\"code\":5032") && body.contains("mtUserId=42") && body.contains("city_id=10"));
        // Deletion happens after the upload returns, off the test thread, so the count is polled
        // up to 50 times, 20 ms apart, draining the main looper each time.
        for (int i = 0; i < 50 && rows("monitor") > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, rows("monitor"));

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":\"ok\"}"));
        MonitorReportManager.uploadDaBai();
        RecordedRequest metrics = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/report/metrics", metrics.getPath());
        String data = URLDecoder.decode(metrics.getBody().readUtf8(), "UTF-8");
        assertTrue(data, data.contains("\"key\":\"jsonException\"") && data.contains("\"cityId\":\"10\""));
        for (int i = 0; i < 50 && rows("da_bai_data") > 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, rows("da_bai_data"));
    }

    @Test
    public void keepsRowsWhenTheServerRefuses() throws Exception {
        MonitorReporter.report(5000, 5025, 0, "tag", "key", "desc");
        // A reply with code 1 marks the upload as refused; after about 400 ms of waiting and
        // looper draining, the monitor row must still be there.
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"busy\"}"));
        MonitorReportManager.uploadEs();
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, rows("monitor"));
    }
}
