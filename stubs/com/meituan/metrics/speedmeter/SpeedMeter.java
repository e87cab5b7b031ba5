// Stand-in for the Meituan metrics SDK's page speed meter (com.meituan.metrics.speedmeter), written from the app's calls.
package com.meituan.metrics.speedmeter;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the steps of one page load: each step is stored with its time since the meter was made;
 * report() writes them to the log (the SDK uploads them).
 */
public class SpeedMeter {
    private final String page;
    private final long start = SystemClock.elapsedRealtime();
    private final Map<String, Long> steps = new LinkedHashMap<>();

    private SpeedMeter(String page) {
        this.page = page;
    }

    public static SpeedMeter newInstance(Object page) {
        return new SpeedMeter(page == null ? "" : page.getClass().getName());
    }

    /** A meter for the page of this name (terminator's SpeedMeterHolder names pages itself). */
    public static SpeedMeter newInstance(String pageName) {
        return new SpeedMeter(pageName == null ? "" : pageName);
    }

    public SpeedMeter recordStep(String step) {
        steps.put(step, SystemClock.elapsedRealtime() - start);
        return this;
    }

    public void report() {
        Log.d("SpeedMeter", page + " " + steps);
    }
}
