// Stand-in for the com.sankuai.common.utils utility SDK, written from the app's calls.
package com.sankuai.common.utils;

public class NumberParser {

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String s, long defaultValue) {
        return parseLong(s, defaultValue);
    }
}
