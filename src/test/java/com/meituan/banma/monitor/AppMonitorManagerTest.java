/*
 * Starts AppMonitorManager under Robolectric from hand-built AppMonitorConfigs and counts, with
 * SQL, what each scenario leaves in the da_bai_data and monitor tables. setUp resets the test
 * environment and cached preferences, and tearDown drops the singletons so each test builds them
 * again.
 */
package com.meituan.banma.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.meituan.banma.monitor.appstatus.AppStatusMonitor;
import com.meituan.banma.monitor.appstatus.ProcessStatusMonitor;
import com.meituan.banma.monitor.push.PushStateMonitor;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.monitor.report.channel.dao.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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
        MonitorTestEnv.start("http://127.0.0.1:1");
        // Dropping the cached preferences makes MonitorPrefs2 load them again, so flags written by
        // an earlier test do not carry over.
        MonitorPrefs2.sharedPrefs = null;
    }

    @After
    public void tearDown() {
        // Nulling these singletons, and replacing the status monitor, makes the next test's
        // getInstance calls build fresh objects instead of reusing this test's started state and
        // database.
        DatabaseManager.instance = null;
        AppMonitorManager.instance = null;
        ProcessStatusMonitor.instance = null;
        AppStatusMonitor.instance = new AppStatusMonitor();
    }

    private int count(String sql) {
        // COUNT(*) always returns one row, so moving to the first row and reading column 0 gives
        // the count.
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
        // Every test applies configs before calling init, so init runs with the switch and flag
        // mask chosen here.
        AppMonitorManager.getInstance().applyConfigs(configs);
        AppMonitorManager.getInstance().init(app);
    }

    @Test
    public void startRecordsProcessStartAndPushReceiversTrackTheConnection() {
        start(0x1 | 0x2 | 0x4 | 0x20 | 0x40);
        assertTrue(AppMonitorManager.getInstance().isStarted());
        assertEquals(1, count("SELECT COUNT(*) FROM da_bai_data WHERE key='processStart'"));

        // Status 2 in the broadcast sets the push state to connected once the main looper runs the
        // receiver; status 3 below turns it off again.
        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 2));
        ShadowLooper.idleMainLooper();
        assertTrue(PushStateMonitor.isConnected());

        app.sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_STATUS").putExtra("status", 3));
        ShadowLooper.idleMainLooper();
        assertFalse(PushStateMonitor.isConnected());
        // The drop from connected to disconnected leaves exactly one monitor row with code 5007.
        assertEquals(1, count("SELECT COUNT(*) FROM monitor WHERE code=5007"));
    }

    /** The process-status round runs every minute in each process; one report a minute is kept. */
    @Test
    public void processStatusIsReportedOncePerMinute() {
        start(0x1);
        // Two one-minute looper advances run the process-status round twice, yet only one
        // process...Main row may remain.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1, count("SELECT COUNT(*) FROM da_bai_data WHERE key LIKE 'process%Main'"));
    }

    /** A screen shown for a minute and left: the app's foreground span is reported when it goes to the background. */
    @Test
    public void foregroundSpanIsReportedWhenTheAppGoesToTheBackground() {
        start(0x40);
        // AppMonitorManager registers this in the main process, whose name /proc does not give here
        AppStatusMonitor.getInstance().registerCallbacks(app);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Shifting the info provider's clock by 60000 ms makes the screen seem to have been in the
        // foreground for a minute before it is paused and stopped.
        MonitorTestEnv.clockOffset += 60000;
        screen.pause().stop();
        assertEquals(1, count("SELECT COUNT(*) FROM monitor WHERE code=5010"));
    }

    @Test
    public void switchedOffMonitorStartsNothing() {
        AppMonitorConfigs configs = new AppMonitorConfigs();
        configs.isOpenMonitor = 0;
        AppMonitorManager.getInstance().applyConfigs(configs);
        AppMonitorManager.getInstance().init(app);
        // With isOpenMonitor at 0, init must neither mark the manager started nor write any DaBai
        // row, not even the process start.
        assertEquals(false, AppMonitorManager.getInstance().isStarted());
        assertEquals(0, count("SELECT COUNT(*) FROM da_bai_data"));
    }
}
