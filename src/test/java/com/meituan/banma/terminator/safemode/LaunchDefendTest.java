package com.meituan.banma.terminator.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.metrics.MetricsManager2;
import com.meituan.metrics.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Launch defend as MainApplication.attachBaseContext sets it up: failed launches counted per day,
 * safe mode past the limit, and the first screen marking a launch finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchDefendTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MetricsManager2.instance = null;
        SystemUtils.mainProcessState = 0;
        // A launch by the user: the launcher's task is there when the process starts.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        prefs = app.getSharedPreferences("sp_lch_defend_global_unique", Context.MODE_PRIVATE);
        // Stored by an earlier launch from the remote config: defend and safe mode on.
        prefs.edit().putInt("first_start", 0).putInt("enable", 1).putInt("enable_safe_mode", 1).commit();
    }

    private MetricsManager2 launch() {
        LaunchDefendEnv.getInstance().configure(false, new DefaultSafeModeListener());
        MetricsManager2.getInstance().init(app, new LaunchDefendConfig(app));
        MetricsManager2.getInstance().start();
        return MetricsManager2.getInstance();
    }

    /** The previous launch crashed before its first screen, as CrashHandler records it. */
    private void crashedLaunches(int count, long lastTime) {
        prefs.edit().putInt("launch_stat", 1).putInt("exception_occur", 1).putString("reason", "crash")
                .putInt("launch_exp_count", count).putLong("lch_last_exp_time", lastTime).commit();
    }

    @Test
    public void pastTheDailyLimitTheAppStartsInSafeMode() {
        crashedLaunches(3, System.currentTimeMillis());
        MetricsManager2 manager = launch();
        assertEquals(4, prefs.getInt("launch_exp_count", 0));
        assertTrue(manager.isSafeMode());
        assertEquals(1, prefs.getInt("now_in_safe_mode", 0));

        // The next process reads safe mode straight from the stored marks.
        MetricsManager2.instance = null;
        assertTrue(launch().isSafeMode());
    }

    @Test
    public void failuresOfAnEarlierDayAreNotCounted() {
        crashedLaunches(3, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        MetricsManager2 manager = launch();
        assertEquals(1, prefs.getInt("launch_exp_count", 0));
        assertFalse(manager.isSafeMode());
    }

    @Test
    public void theRemoteConfigTurnsDefendOnAndItsSwitchOffWipesTheRecords() {
        launch();
        DefendConfig config = new DefendConfig();
        config.enable = true;
        config.strictMode = false;
        MetricsManager2.getInstance().getExtApi().applyHornConfig(config);
        assertEquals(1, prefs.getInt("enable", 0));
        assertEquals(1, prefs.getInt("enable_safe_mode", 0));
        assertEquals(2, prefs.getInt("strict_mode", 0));
        assertEquals(6000L, prefs.getLong("freeze_threshold_millis", 0));

        config.enable = false;
        MetricsManager2.getInstance().getExtApi().applyHornConfig(config);
        assertFalse(prefs.contains("enable"));
        assertFalse(prefs.contains("launch_stat"));
        assertEquals(0, prefs.getInt("first_start", -1));
    }

    @Test
    public void theFirstScreenMarksTheLaunchFinished() {
        launch();
        assertEquals(1, prefs.getInt("launch_stat", 0));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, prefs.getInt("launch_stat", 0));
        assertEquals(0, prefs.getInt("launch_exp_count", -1));
    }
}
