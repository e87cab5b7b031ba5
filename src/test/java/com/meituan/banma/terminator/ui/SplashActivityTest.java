/*
 * The splash screen is built through setup, and the first activity it started is read along with
 * the target that the package manager resolves for it. Results are fed back with receiveResult,
 * and the tests check whether the splash finishes.
 */
package com.meituan.banma.terminator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher: it opens the rider mini-program through the router URL, for a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashActivityTest {

    private Intent routerIntent(SplashActivity splash) {
        // getNextStartedActivity removes the intent it returns, so each test reads it only once.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("ipeisong://www.router.example/mmp?appId=YOUR_MMP_APP_ID", intent.getDataString());
        return intent;
    }

    @Test
    public void opensTheMiniProgramContainerAndClosesOnItsOkResult() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = routerIntent(splash);
        // Robolectric resolves against the app manifest, so this shows which declared activity
        // handles the router URI.
        ResolveInfo target = splash.getPackageManager().resolveActivity(intent, 0);
        assertEquals("com.meituan.banma.terminator.router.BMMMPBaseActivity", target.activityInfo.name);

        shadowOf(splash).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCancelledContainerLeavesTheSplashOpen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).receiveResult(routerIntent(splash), Activity.RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
    }
}
