/*
 * Checks what CSI exposes to other code after CsiJs.start: the current activity and foreground
 * state from CsiInfoHelper, CsiActivityManager sending an activity result to the callback of the
 * screen it started, and CsiEntry.onEvent publishing a native event to JS subscribers through
 * EventPublisher. Each test starts CSI itself, and idles the main looper where lifecycle work is
 * posted before it asserts.
 */
package com.meituan.banma.csi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.CsiJs;

import com.sankuai.titans.protocol.utils.EventPublisher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** What other parts read through CSI: the current activity, results of started screens, foreground state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsiFacadesTest {

    @Test
    public void activityResultReachesItsCallbackOnce() {
        CsiJs.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CSI follows the activity lifecycle, so the activity that was just set up becomes the
        // current one.
        assertSame(activity, CsiInfoHelper.getCurActivity());
        final int[] got = {0};
        CsiActivityManager.getInstance().startActivityForResult(activity, new Intent("com.example.PICK"),
                new CsiActivityManager.ActivityResultFailureCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        got[0] = resultCode;
                    }

                    @Override
                    public void onError(Exception exception) {
                        got[0] = -99;
                    }
                });
        // The request code is read from what the activity actually started; the manager picks it
        // between 1000 and 1999.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        assertTrue(requestCode >= 1000 && requestCode < 2000);
        shadowOf(Looper.getMainLooper()).idle();
        // A result carrying another request code does not belong to this callback, so got stays 0.
        CsiActivityManager.getInstance().dispatchActivityResult(activity, requestCode + 1, Activity.RESULT_OK, null);
        assertEquals(0, got[0]);
        CsiActivityManager.getInstance().dispatchActivityResult(activity, requestCode, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, got[0]);
        got[0] = 0;
        // The callback is dropped once it has fired, so the same result sent again is not
        // delivered.
        CsiActivityManager.getInstance().dispatchActivityResult(activity, requestCode, Activity.RESULT_OK, null);
        assertEquals(0, got[0]);
    }

    @Test
    public void foregroundFollowsTheProcessLifecycle() {
        // the system starts the provider the manifest declares for ProcessLifecycleOwner
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.meituan.banma.terminator.lifecycle-trojan");
        CsiJs.start();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CsiInfoHelper.isAppForeground());
        screen.pause().stop();
        // ProcessLifecycleOwner reports the app as stopped only after a short delay, so the looper
        // is idled for two seconds before the check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(CsiInfoHelper.isAppForeground());
        // CSI stays available while the app is in the background.
        assertTrue(CsiInfoHelper.isCsiAvailable());
    }

    @Test
    public void nativeEventsReachJsSubscribers() throws Exception {
        CsiJs.start();
        final JSONObject[] seen = new JSONObject[1];
        EventPublisher.getInstance().subscribe("csi_onDeviceMotionChange", (action, data) -> seen[0] = data);
        // The event onDeviceMotionChange is published as csi_onDeviceMotionChange; its data field
        // holds a CSI response JSON string with code 0, type eventValue and the map as its data.
        CsiEntry.onEvent("onDeviceMotionChange", Collections.singletonMap("x", 1));
        JSONObject response = new JSONObject(seen[0].getString("data"));
        assertEquals(0, response.getInt("code"));
        assertEquals("eventValue", response.getString("type"));
        assertEquals(1, response.getJSONObject("data").getInt("x"));
    }
}
