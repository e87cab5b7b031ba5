/*
 * Defines named, timestamped trace events in two kinds: instants stamped at one moment, and spans
 * whose timestamp field holds the end time next to a start time. A helper merges two event
 * collections into one time-ordered list.
 */
package com.meituan.mmp.lib.trace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 带名称和时间戳的打点事件
 */
public abstract class TraceEvent {
    public String name;
    public long timestamp;

    public TraceEvent(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Sorts by the raw timestamp field rather than getTimestamp, so spans are placed by end time;
     * the sort is stable, so on ties events from the first collection come first.
     */
    public static List<TraceEvent> mergeSorted(Collection<TraceEvent> traceEvents, Collection<TraceEvent> realtimeTraceEvents) {
        List<TraceEvent> result = new ArrayList<>(traceEvents.size() + realtimeTraceEvents.size());
        result.addAll(traceEvents);
        result.addAll(realtimeTraceEvents);
        Collections.sort(result, new Comparator<TraceEvent>() {
            @Override
            public int compare(TraceEvent o1, TraceEvent o2) {
                return Long.compare(o1.timestamp, o2.timestamp);
            }
        });
        return result;
    }

    /**
     * 瞬时事件类
     */
    public static class InstantEvent extends TraceEvent {
        public InstantEvent(final String name) {
            this(name, System.currentTimeMillis());
        }

        public InstantEvent(final String name, final long timestamp) {
            super(name, timestamp);
        }
    }

    /**
     * 区间耗时事件类
     */
    public static class SpanEvent extends TraceEvent {
        public long startTime;

        public SpanEvent(String name, long endTime, long startTime) {
            super(name, endTime);
            this.startTime = startTime;
        }

        public SpanEvent(String name, long startTime) {
            this(name, System.currentTimeMillis(), startTime);
        }

        @Override
        public long getTimestamp() {
            // Returns the span length rather than a point in time: end 1500 and start 1200 give
            // 300.
            return super.getTimestamp() - startTime;
        }

        public static class PlaceholderSpanEvent extends SpanEvent {
            protected PlaceholderSpanEvent() {
                // Goes through the two-argument SpanEvent constructor, so the end is the current
                // time and the start is 0, which makes getTimestamp return the current time.
                super(null, 0);
            }
        }
    }
}
