/*
 * Callback that receives a key, the value's type name, the value and a changed flag.
 */
package com.meituan.banma.matrix.base.event.databoard;

public interface DataChangeListener {
    void onDataChanged(String key, String typeName, Object value, boolean changed);
}
