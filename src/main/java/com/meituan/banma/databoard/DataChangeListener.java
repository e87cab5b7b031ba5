/*
 * Callback with a key and a map of values; DataBoardCore exposes a static one through
 * getChangeListener.
 */
package com.meituan.banma.databoard;

import java.util.Map;

public interface DataChangeListener {
    void onChanged(String key, Map<String, Object> map);
}
