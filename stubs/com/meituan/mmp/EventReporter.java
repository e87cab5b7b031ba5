// Stand-in for the MMP mini-program engine SDK (com.meituan.mmp.EventReporter): times each event type from its
// start to its end or cancel and writes the duration to logcat (no report server).
package com.meituan.mmp;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final Map<String, Long> started = new ConcurrentHashMap<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void reportStart(Context context, String eventType) {
        started.put(eventType, SystemClock.elapsedRealtime());
    }

    public void reportEnd(Context context, String eventType) {
        finish(eventType, "end");
    }

    public void reportCancel(Context context, String eventType) {
        finish(eventType, "cancel");
    }

    private void finish(String eventType, String how) {
        Long start = started.remove(eventType);
        if (start != null) {
            Log.i("MMPEventReporter", eventType + " " + how + " after " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
