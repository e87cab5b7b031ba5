/*
 * Each test drives the reminder the way a caller does. startRemind registers a dismiss listener, a
 * Robolectric-built service handles the reminder intent, and the main looper is drained so the
 * view is attached. Checks then read the view's attached state and its text, and move the paused
 * main looper's clock to reach the timeout. The shared dismissed flag tells a tap, which fires the
 * listener, apart from a timeout, which does not.
 */
package com.meituan.banma.terminator.router.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The float-window reminder: shown over the screen, dismissed by a tap (then its action) or after 3 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynRemindServiceTest {
    /**
     * A one-element array lets the anonymous listener set the flag. JUnit builds a new test
     * instance per test, so the flag starts false each time.
     */
    private final boolean[] dismissed = new boolean[1];

    private DynRemindService show(String text) {
        DynRemindService.startRemind(RuntimeEnvironment.getApplication(), text, new DynRemindService.DismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0] = true;
            }
        });
        DynRemindService service = Robolectric.buildService(DynRemindService.class).create().get();
        // The intent is built here by hand, with the action and the magContent extra that carries
        // the text shown in the view.
        service.onHandleWork(new Intent("com.meituan.banma.route.ui.dynRemind").putExtra("magContent", text));
        // Runs the work the service posted to the main thread, so the view is attached before the
        // test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void tapDismissesTheReminder() {
        DynRemindService service = show("新订单");
        assertTrue(service.remindView.isAttachedToWindow());
        assertEquals("新订单", service.remindView.contentView.getText().toString());
        service.remindView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dismissed[0]);
        assertFalse(service.remindView.isAttachedToWindow());
    }

    @Test
    public void reminderGoesAwayAfterThreeSeconds() {
        DynRemindService service = show("新订单");
        // Advancing exactly 3000 ms is enough to remove the view, and the listener stays uncalled,
        // so a timeout is not reported as a dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(service.remindView.isAttachedToWindow());
        assertFalse(dismissed[0]);
    }

    @Test
    public void secondReminderStaysItsFullThreeSeconds() {
        DynRemindService service = show("新订单");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // A second reminder arrives at 2000 ms. Two seconds later, 4000 ms in and past the first
        // deadline, it is still shown. It goes only 3000 ms after it arrived, so the timer
        // restarts with each reminder.
        service.onHandleWork(new Intent("com.meituan.banma.route.ui.dynRemind").putExtra("magContent", "改派"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(service.remindView.isAttachedToWindow());
        assertEquals("改派", service.remindView.contentView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(service.remindView.isAttachedToWindow());
    }
}
