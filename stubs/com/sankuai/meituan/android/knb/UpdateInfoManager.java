// Stand-in for the KNB web container SDK (UpdateInfoManager): the container's settings from its config
// service. No config service runs here: a list read answers the caller's default, file access stays off.
package com.sankuai.meituan.android.knb;

import java.util.Collections;
import java.util.List;

public class UpdateInfoManager {
    public static final List<String> defaultAccessWhite = Collections.emptyList();
    public static boolean allowFileAccess = false;
    public static boolean allowFileAccessFromFileUrls = false;
    public static boolean allowUniversalAccessFromFileUrls = false;

    public static List<String> get(String key, List<String> defaultValue) {
        return defaultValue;
    }
}
