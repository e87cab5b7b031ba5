/*
 * Callback that receives a changed key and an integer type from MatrixKvStore.notifyListener.
 */
package com.meituan.banma.storage;

public interface StorageListener {
    void onChanged(String key, int type);
}
