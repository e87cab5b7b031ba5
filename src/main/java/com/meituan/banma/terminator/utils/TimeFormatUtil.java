/*
 * Formats epoch milliseconds in the fixed GMT+08:00 zone with a caller-supplied pattern. Each
 * thread reuses its own SimpleDateFormat, because that class is not thread-safe.
 */
package com.meituan.banma.terminator.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeFormatUtil {
    public static final TimeZone GMT8_TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each thread's formatter starts with the "yyyy-MM-dd HH:mm" pattern, but formatTime replaces
     * it on every call.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createDateFormat();
        }

        protected SimpleDateFormat createDateFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    public static String formatTime(long time, String pattern) {
        Object[] args = {new Long(time), pattern};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4126188)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 4126188);
        }
        SimpleDateFormat simpleDateFormat = dateFormatHolder.get();
        // The pattern is applied on every call because the per-thread formatter keeps the pattern
        // of the previous call.
        simpleDateFormat.applyPattern(pattern);
        if (!simpleDateFormat.getTimeZone().equals(GMT8_TIME_ZONE)) {
            simpleDateFormat.setTimeZone(GMT8_TIME_ZONE);
        }
        // Example: time 0 with the pattern "HH:mm" gives "08:00", because of the fixed offset.
        return simpleDateFormat.format(Long.valueOf(time));
    }
}
