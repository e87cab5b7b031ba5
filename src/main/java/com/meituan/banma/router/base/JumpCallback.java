/*
 * Receives a jump's outcome: a success message, or an error message and code.
 */
package com.meituan.banma.router.base;

import android.support.annotation.NonNull;

public interface JumpCallback {
    void onSuccess(@NonNull String msg);

    void onError(@NonNull String msg, int code);
}
