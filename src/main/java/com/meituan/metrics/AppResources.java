package com.meituan.metrics;

/**
 * Resource ids the metrics module hands out through MetricsManager; this build ships none of its
 * secure-mode resources, so both are 0 (no resource).
 */
public class AppResources {
    public static class StringResources {
        public static final int strings = 0;
    }

    public static class IdResources {
        public static final int activity_secure_mode = 0;
    }
}
