/*
 * One-method callback with no arguments, invoked to signal a release.
 */
package com.meituan.banma.router.component.handlers;

public interface ReleasableCallback {
    void onRelease();
}
