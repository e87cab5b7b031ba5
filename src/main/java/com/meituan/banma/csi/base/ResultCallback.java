/*
 * Single-method callback that hands back a result of type T.
 */
package com.meituan.banma.csi.base;

public interface ResultCallback<T> {
    void onResult(T result);
}
