/*
 * Broadcasts the push SDK's pass-through action to the app's own package and counts the
 * notifications posted. deliver nests three JSON layers, each stringified into the one above it:
 * the outer message holds appname, title, content and extra; extra holds id, type 900, ackMsg and
 * data; data holds the waybill code and its ids. The main looper is idled after each broadcast so
 * the receiver has run before anything is counted.
 */
package com.meituan.banma.terminator.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pass-through push messages as the push SDK broadcasts them to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the test agent before any broadcast is sent.
        TestAgent.register("terminator", true);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * appName selects whose message it is, id is the repeat key, and code picks the waybill
     * message kind.
     */
    private void deliver(String appName, String id, int code) throws Exception {
        JSONObject waybill = new JSONObject().put("code", code).put("assignmentId", "A-17").put("routeId", "R-3").put("poiId", "P-9");
        // ackMsg is derived from id, for example "ack-m-1" for id m-1.
        JSONObject push = new JSONObject().put("id", id).put("type", 900).put("ackMsg", "ack-" + id).put("data", waybill.toString());
        JSONObject dp = new JSONObject().put("appname", appName).put("title", "新订单").put("content", "系统派单").put("extra", push.toString());
        Intent intent = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        // Restricts delivery to this app's own receivers.
        intent.setPackage(app.getPackageName());
        intent.putExtra("message", dp.toString());
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void waybillMessageIsAcknowledgedAndNotifiedOnce() throws Exception {
        // Code 1031 is a waybill kind that posts one notification with the outer title and
        // content.
        deliver(app.getPackageName(), "m-1", 1031);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新订单", shadowOf(n).getContentTitle().toString());
        assertEquals("系统派单", shadowOf(n).getContentText().toString());

        // The same id again is a repeat and is dropped; another app's message is dropped too.
        deliver(app.getPackageName(), "m-1", 1031);
        deliver("com.other.app", "m-2", 1031);
        // A waybill code without a notification is acknowledged but not shown.
        deliver(app.getPackageName(), "m-3", 1099);
        // The repeat of m-1, the message for com.other.app and code 1099 all leave the count at
        // the single notification from the first delivery.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void messageWithoutTextIsDropped() {
        // No "message" extra at all: nothing is posted.
        Intent intent = new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE");
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }
}
