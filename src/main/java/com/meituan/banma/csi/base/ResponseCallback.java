/*
 * Ends with onSuccess, whose result may be null, or with onFailure, which carries a CsiError.
 */
package com.meituan.banma.csi.base;

import android.support.annotation.Nullable;

public interface ResponseCallback<T> {
    void onSuccess(@Nullable T result);
    void onFailure(CsiError error);
}
