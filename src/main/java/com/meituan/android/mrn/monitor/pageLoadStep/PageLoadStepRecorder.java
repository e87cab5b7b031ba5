/*
 * Collects start and end timestamps for page-load steps, keyed by StepKey, and hands out snapshots
 * of the finished ones. record writes one timestamp onto the StepRecord for its key, creating that
 * record the first time the key appears, so a start and an end may arrive in either order.
 * getCompletedRecords walks the map in insertion order and returns copies, so later record calls
 * don't change the times in a returned list. Both synchronized methods lock the recorder itself,
 * and the map is also a synchronized wrapper.
 */
package com.meituan.android.mrn.monitor.pageLoadStep;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageLoadStepRecorder {

    public Map<StepKey, StepRecord> records;

    public PageLoadStepRecorder() {
        records = Collections.synchronizedMap(new LinkedHashMap<StepKey, StepRecord>());
    }

    public void record(StepKey key, StepPoint point) {
        // elapsedRealtimeNanos counts from boot and is not moved by wall-clock changes, so start
        // and end times from this overload can be subtracted safely.
        record(key, point, SystemClock.elapsedRealtimeNanos());
    }

    public synchronized void record(StepKey key, StepPoint point, long timeNanos) {
        try {
            StepRecord stepRecord = records.get(key);
            if (stepRecord == null) {
                stepRecord = new StepRecord();
                records.put(key, stepRecord);
            }
            stepRecord.key = key;
            switch (point) {
                case POINT_START:
                    stepRecord.startTime = timeNanos;
                    break;
                case POINT_END:
                    stepRecord.endTime = timeNanos;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns copies of the records that have both a start and a non-earlier end time.
    public synchronized ArrayList<StepRecord> getCompletedRecords() {
        ArrayList<StepRecord> list = new ArrayList<>();
        try {
            Iterator<Map.Entry<StepKey, StepRecord>> iter = records.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<StepKey, StepRecord> entry = iter.next();
                StepRecord record = entry.getValue();
                // A time of zero or less counts as never recorded, since a new StepRecord starts
                // at 0. A record with start 100 and end 90 is also skipped.
                if (record == null || record.key == null
                        || record.startTime <= 0 || record.endTime <= 0
                        || record.endTime < record.startTime) {
                    continue;
                }
                // An exception anywhere in the loop is caught outside it, which ends the walk and
                // returns only the records copied so far.
                list.add(record.copy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
