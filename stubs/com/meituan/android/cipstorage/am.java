// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// Metrics reporter the SDK calls on storage events (name as the app calls it).
package com.meituan.android.cipstorage;

import java.util.Map;

public interface am {
    void a(String method, String propertyName, long code, Map<String, Object> info);

    void a(String method, String propertyName, long duration, Map<String, Object> customTag, boolean isChecked, String dataType, String error);

    void a(String method, String propertyName, double size, Map<String, Object> customTag, boolean isChecked, String dataType, String error);

    void a(String dataType, String error, long code, Map<String, Object> customTag, boolean isChecked);
}
