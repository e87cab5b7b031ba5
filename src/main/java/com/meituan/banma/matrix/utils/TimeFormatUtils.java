/*
 * Formats epoch milliseconds with a pattern the caller gives, always in the fixed GMT+08:00 zone.
 * It reuses one SimpleDateFormat per thread, so threads never share a formatter.
 */
package com.meituan.banma.matrix.utils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeFormatUtils {
    public static final TimeZone timeZone = TimeZone.getTimeZone("GMT+08:00");

    /**
     * SimpleDateFormat holds mutable state, so each thread gets its own instance; formatTime
     * replaces the default pattern on every call.
     */
    public static final ThreadLocal<SimpleDateFormat> formatters = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormatter();
        }

        protected SimpleDateFormat createFormatter() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    public static String formatTime(long timeInMillis, String pattern) {
        SimpleDateFormat formatter = formatters.get();
        // The thread's formatter is changed here, so the pattern from an earlier call on this
        // thread never carries over into this one.
        formatter.applyPattern(pattern);
        if (!formatter.getTimeZone().equals(timeZone)) {
            formatter.setTimeZone(timeZone);
        }
        return formatter.format(timeInMillis);
    }
}
