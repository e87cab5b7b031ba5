// Stand-in for the vendor locate SDK's loader configuration (string key-value pairs).
package com.meituan.android.common.locate;

public interface LoadConfig {
    void set(String key, String value);

    String get(String key);
}
