/*
 * Two base-library checks under Robolectric. The first shows that an event posted on a worker
 * thread through BusProvider reaches an Otto subscriber on the main thread. The second shows that
 * SharePreferencesProvider returns stores by name that keep written values and give the caller's
 * default for absent keys.
 */
package com.meituan.banma.base.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusAndPreferencesTest {

    /**
     * Records each String event and the thread it arrived on.
     */
    public static class Receiver {
        final List<String> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        /**
         * Otto routes any posted String to this method, since its single parameter type is String.
         */
        @Subscribe
        public void on(String event) {
            got.add(event);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void eventPostedOffTheMainThreadReachesSubscriberOnMain() throws Exception {
        Receiver receiver = new Receiver();
        BusProvider.getInstance().register(receiver);
        // Drain queued main-looper work before the post, so the later idle only delivers the
        // posted event.
        shadowOf(Looper.getMainLooper()).idle();
        Thread worker = new Thread(() -> BusProvider.getInstance().post("waybill-changed"));
        worker.start();
        // Join so the post has been made before the main looper is idled.
        worker.join();
        // Delivery happens here, when the main looper runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        BusProvider.getInstance().unregister(receiver);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, receiver.got.size());
        // The single event arrived on the main looper's thread, not the worker.
        assertSame(Looper.getMainLooper().getThread(), receiver.threads.get(0));
    }

    @Test
    public void preferencesKeepValuesPerNameAndFallBackToDefaults() {
        PreferenceStore store = SharePreferencesProvider.getPreferences(RuntimeEnvironment.getApplication(), "base_test");
        store.putLong("time_offset", 1234L);
        store.putString("city", "beijing");

        // A second lookup by the same name sees the values written through the first.
        PreferenceStore again = SharePreferencesProvider.getPreferences(RuntimeEnvironment.getApplication(), "base_test");
        assertEquals(1234L, again.getLong("time_offset", 0L));
        assertEquals("beijing", again.getString("city", ""));
        // An absent key returns the caller's default, here 7.
        assertEquals(7, again.getInt("missing", 7));
    }
}
