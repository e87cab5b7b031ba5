/*
 * Drives the route-mode dialog in a Robolectric activity and checks what each row does. A picked
 * row stores its mode through AppStore, runs the Runnable handed to the dialog and closes it,
 * while cancel only closes it. Every dialog a test opens goes through show(), whose Runnable
 * counts into one shared field, so counts add up across picks.
 */
package com.meituan.banma.terminator.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChooseRouteModeDialogTest {
    private Activity activity;
    /**
     * JUnit makes a new instance per test, so this starts at 0 in each test and grows by one for
     * each callback run across all dialogs that test opens.
     */
    private final AtomicInteger callbacks = new AtomicInteger();

    @Before
    public void setUp() {
        DataBoardCore.init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set on the set-up activity before any dialog is built from it in show().
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Each call makes a fresh dialog on the same activity with 7L and a Runnable that bumps
     * callbacks, so a second call in one test sees the count left by the first.
     */
    private ChooseRouteModeDialog show() {
        ChooseRouteModeDialog dialog = new ChooseRouteModeDialog(activity, 7L, new Runnable() {
            @Override
            public void run() {
                callbacks.incrementAndGet();
            }
        });
        dialog.show();
        // Butter Knife's debouncing re-enables clicks on the next main-loop turn.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void pickingARowStoresItsModeThenRunsTheCallback() {
        ChooseRouteModeDialog dialog = show();
        dialog.findViewById(R.id.ll_riding).performClick();
        ShadowLooper.idleMainLooper();
        // Riding is stored as 3, not in button order.
        assertEquals(3, AppStore.getRouteMode());
        assertEquals(1, callbacks.get());
        assertFalse(dialog.isShowing());

        // A second dialog picking driving stores 2 over the 3 left by the first pick and brings
        // the shared count from 1 to 2.
        ChooseRouteModeDialog again = show();
        again.findViewById(R.id.ll_driving).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, AppStore.getRouteMode());
        assertEquals(2, callbacks.get());
    }

    @Test
    public void cancelClosesWithoutStoringOrCallingBack() {
        // Mode 1 is stored first so that any write by cancel would show up as a changed value
        // after the click.
        AppStore.setRouteMode(1);
        ChooseRouteModeDialog dialog = show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, AppStore.getRouteMode());
        assertEquals(0, callbacks.get());
    }
}
