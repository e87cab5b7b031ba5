// Stand-in for the Metrics SDK's page speed meter: records the time of each named step since the
// meter was made; report() keeps the finished record in memory (no upload).
package com.meituan.metrics.speedmeter;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    public static final List<c> reported = new CopyOnWriteArrayList<>();

    public final String name;
    public final long start = SystemClock.elapsedRealtime();
    public final Map<String, Long> steps = new LinkedHashMap<>();

    private c(String name) {
        this.name = name;
    }

    public static c b(String name) {
        return new c(name);
    }

    public synchronized c recordStep(String step) {
        steps.put(step, SystemClock.elapsedRealtime() - start);
        return this;
    }

    public void report() {
        reported.add(this);
    }
}
