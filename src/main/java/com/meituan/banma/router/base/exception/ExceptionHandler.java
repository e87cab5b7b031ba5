/*
 * Contract for reporting a failed route jump with code, message and URL.
 */
package com.meituan.banma.router.base.exception;

import android.content.Context;

public interface ExceptionHandler {
    void handle(Context context, int errorCode, String errorMessage, String url);
}
