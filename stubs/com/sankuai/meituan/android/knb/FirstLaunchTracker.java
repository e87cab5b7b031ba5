// Stand-in for the KNB web container SDK (FirstLaunchTracker): the container's switches and lists from its
// config service. No config service runs here, so every read answers the caller's default.
package com.sankuai.meituan.android.knb;

import java.util.Collections;
import java.util.List;

public class FirstLaunchTracker {
    /** Pages allowed to call the bridge when no "access_white" list is configured: none listed. */
    public static final List<String> accessWhiteDefault = Collections.emptyList();

    public static List<String> getList(String key, List<String> defaultValue) {
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    /** A config value of the given type: none configured. */
    public static <T> T getConfig(String key, Class<T> type) {
        return null;
    }
}
