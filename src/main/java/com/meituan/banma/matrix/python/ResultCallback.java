/*
 * Single callback reporting success or failure with an informational string.
 */
package com.meituan.banma.matrix.python;

public interface ResultCallback {
    void onResult (boolean success, String info);
}
