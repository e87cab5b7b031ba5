/*
 * One-method callback with no arguments or result, signalling that something finished.
 */
package com.meituan.banma.router.component.handlers;

public interface CompletionCallback {
    void onComplete();
}
