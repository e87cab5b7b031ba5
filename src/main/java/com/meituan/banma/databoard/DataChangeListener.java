package com.meituan.banma.databoard;

import java.util.Map;

/**
 * Type of DataBoardCore.changeListener, returned by getChangeListener.
 */
public interface DataChangeListener {
    void onChanged(String str, Map<String, Object> map);

    /**
     * StorageBoard reports a lost value under this name; it is the same change event.
     */
    default void report(String str, Map<String, Object> map) {
        onChanged(str, map);
    }
}
