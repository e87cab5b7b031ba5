package com.meituan.banma.monitor.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.banma.monitor.bean.ESData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reports made before the monitor's store is set wait in memory (at most MAX_PENDING) and reach the
 * store, in order, once it is set; the ES forms fill an ES row, the DaBai forms a metric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorReporterStoreTest {
    private final List<String> saved = new ArrayList<>();

    private final MonitorReporter.Store store = new MonitorReporter.Store() {
        public void saveEs(ESData esData) {
            saved.add("es " + esData.type + "/" + esData.code + " " + esData.queryField1 + "," + esData.queryField2 + " exp=" + esData.expireTime);
        }

        public void saveDaBai(String key, int time, int counter, Map<String, Object> tags) {
            saved.add("dabai " + key + " t=" + time + " n=" + counter + " " + tags);
        }
    };

    @After
    public void tearDown() {
        MonitorReporter.store = null;
        MonitorReporter.pending.clear();
    }

    @Test
    public void earlyReportsWaitForTheStore() {
        MonitorReporter.report(5000, 5032, 7, "401", null, null);
        MonitorReporter.builder().event("timeSyncOffset").timestamp(9).value(3).tag("type", "sntp").send();
        assertEquals(0, saved.size());

        MonitorReporter.setStore(store);
        assertEquals("es 5000/5032 401, exp=86400", saved.get(0));
        assertEquals("dabai timeSyncOffset t=9 n=3 {type=sntp}", saved.get(1));

        MonitorReporter.report("loadUrlStart", 11, null);
        assertEquals("dabai loadUrlStart t=11 n=1 {}", saved.get(2));
    }

    @Test
    public void pendingReportsAreCapped() {
        for (int i = 0; i < MonitorReporter.MAX_PENDING + 5; i++) {
            MonitorReporter.report("e" + i, i, null);
        }
        MonitorReporter.setStore(store);
        assertEquals(MonitorReporter.MAX_PENDING, saved.size());
    }
}
