package com.meituan.banma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.monitor.report.channel.dao.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Monitoring start: with the monitor switched on, AppMonitorManager records the process start, and the
 * push receivers declared in the manifest drive the push connection state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppMonitorManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataBoardCore.init(app, false);
        TestAgent.register("banma", false);
        AppMonitorManager.getInstance().setInfoProvider(new MonitorInfoProvider() {
            public String getReportUrl() { return "http://127.0.0.1:1"; }
            public String getUserId() { return "42"; }
            public String getCityId() { return "10"; }
            public int getAppType() { return 359; }
            public String getAppVersion() { return "2.1.4.378"; }
            public long getTimeMillis() { return System.currentTimeMillis(); }
            public int getCatAppId() { return 359; }
        });
    }

    @After
    public void tearDown() {
        DatabaseManager.instance = null;
        AppMonitorManager.instance = null;
    }

    private int count(String sql) {
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private void start(int flags) {
        AppMonitorConfigs configs = new AppMonitorConfigs();
        configs.isOpenMonitor = 1;
        configs.autoReport = 1;
        configs.reportInterval = 60000;
        configs.monitorFlags = flags;
        AppMonitorManager.getInstance().applyConfigs(configs);
        AppMonitorManager.getInstance().init(app);
    }

    @Test
    public void startRecordsProcessStartAndPushReceiversTrackTheConnection() {
        start(0x1 | 0x2 | 0x4 | 0x20 | 0x40);
        assertTrue(AppMonitorManager.getInstance().isStarted());
        assertEquals(1, count("SELECT COUNT(*) FROM da_bai_data WHERE key='processStart'"));

        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 2));
        ShadowLooper.idleMainLooper();
        assertEquals(1, MonitorPrefs2.getPushConnStatus());

        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 3));
        ShadowLooper.idleMainLooper();
        assertEquals(0, MonitorPrefs2.getPushConnStatus());
        assertEquals(1, count("SELECT COUNT(*) FROM monitor WHERE code=5007"));
    }

    @Test
    public void switchedOffMonitorStartsNothing() {
        AppMonitorConfigs configs = new AppMonitorConfigs();
        configs.isOpenMonitor = 0;
        AppMonitorManager.getInstance().applyConfigs(configs);
        AppMonitorManager.getInstance().init(app);
        assertEquals(false, AppMonitorManager.getInstance().isStarted());
        assertEquals(0, count("SELECT COUNT(*) FROM da_bai_data"));
    }
}
