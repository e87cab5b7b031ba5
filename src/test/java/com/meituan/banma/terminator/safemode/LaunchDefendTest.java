package com.meituan.banma.terminator.safemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.SharedPreferences;

import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.ui.SplashActivity;
import com.meituan.metrics.MetricsManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;

import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Launch defend from the app's start: the first screen registers the remote config (Horn, from a
 * local server) that turns defend on; after today's launches crashed past the limit, the next start
 * is in safe mode and skips module init.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LaunchDefendTest {

    @Test
    public void aStartAfterCrashedLaunchesIsInSafeModeByTheRemoteConfig() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/terminator_launch_defend_android".equals(request.getPath())
                        ? new MockResponse().setBody("{\"enable\":true}") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("terminator.config.host", server.url("/").toString());
        System.setProperty("horn.host", server.url("/").toString());
        // Started by the user: the launcher's task is there when the process starts.
        shadowOf(Shadow.newInstanceOf(ActivityManager.class)).setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferences marks = app.getSharedPreferences("sp_lch_defend_global_unique", 0);
        assertEquals(1, marks.getInt("enable_safe_mode", 0));

        // This launch crashed too, the fourth today, as CrashHandler leaves the marks.
        marks.edit().putInt("launch_stat", 1).putInt("exception_occur", 1).putString("reason", "crash")
                .putInt("launch_exp_count", 3).putLong("lch_last_exp_time", System.currentTimeMillis()).commit();
        MetricsManager2.instance = null;
        MainApplication next = new MainApplication();
        next.attachBaseContext(app.getBaseContext());
        next.onCreate();
        assertTrue(MetricsManager2.getInstance().isSafeMode());
        assertEquals(1, next.safeModeState);
        server.shutdown();
    }
}
