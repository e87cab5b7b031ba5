/*
 * Feeds LocationRepeatOptimizer.checkRepeat hand-built fixes and counts onRepeat calls. The times
 * come from ctimetag in ms from 0, and every fix has longitude 116.4 and accuracy 40. setUp
 * initialises DataBoardCore and resets the optimizer's static state, so each test starts with no
 * earlier fix on record.
 */
package com.meituan.banma.terminator.locate.optimize;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.locate.bean.LocationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationRepeatOptimizerTest {
    private final AtomicInteger repeats = new AtomicInteger();
    private final LocationRepeatOptimizer.RepeatCallback callback = new LocationRepeatOptimizer.RepeatCallback() {
        @Override
        public void onRepeat() {
            repeats.incrementAndGet();
        }
    };

    @Before
    public void setUp() {
        DataBoardCore.init(RuntimeEnvironment.getApplication(), false);
        // The optimizer's state is static, so without this reset one test's fixes would carry into
        // the next.
        LocationRepeatOptimizer.reset();
    }

    private LocationInfo fix(String provider, double lat, long atMs) {
        LocationInfo info = new LocationInfo();
        info.setProvider(provider);
        info.setLatitude(lat);
        info.setLongitude(116.4);
        info.setAccuracy(40f);
        // ctimetag acts as the fix time here; plain values from 0 make the two-minute boundary
        // easy to hit exactly.
        info.ctimetag = atMs;
        return info;
    }

    @Test
    public void sameNetworkFixForTheConfiguredTwoMinutesIsARepeat() {
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 0), callback);
        // 119_999 ms is one ms short of two minutes, so this is not yet a repeat.
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 119_999), callback);
        assertEquals(0, repeats.get());
        // At exactly 120_000 ms the same network fix counts, so the boundary is inclusive.
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 120_000), callback);
        assertEquals(1, repeats.get());
        // The base is not advanced, so every further identical fix counts again.
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 130_000), callback);
        assertEquals(2, repeats.get());
    }

    @Test
    public void aGpsFixOrAMoveStartsANewRun() {
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 0), callback);
        LocationRepeatOptimizer.checkRepeat(fix("gps", 39.9, 60_000), callback);
        // Measured from the fix at 0, 150_000 ms would be past two minutes, so the absence of a
        // repeat shows the gps fix at 60_000 broke the run.
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 150_000), callback);
        assertEquals(0, repeats.get());
        // A latitude change of 0.01 breaks the run again. The return to 39.9 at 400_000 is only
        // 100_000 ms after it and 250_000 ms after 150_000, yet no repeat follows, so the move
        // restarted the run.
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.91, 300_000), callback);
        LocationRepeatOptimizer.checkRepeat(fix("network", 39.9, 400_000), callback);
        assertEquals(0, repeats.get());
    }
}
