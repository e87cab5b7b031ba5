/*
 * Stores a path, Intent, callback and tag and, when run, calls MediaImpl$2.onGalleryResult with
 * them in that order.
 */
package com.meituan.banma.csi.impl;

import android.content.Intent;

public class IntentLaunchTask implements Runnable {
    public final String path;
    public final Intent intent;
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final String tag;

    public IntentLaunchTask(String path, Intent intent, com.meituan.banma.csi.base.ResponseCallback callback, String tag) {
        this.path = path;
        this.intent = intent;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void run() {
        // The argument order (String, Intent, callback, String) differs from IntentStartTask's, so
        // the two tasks select different onGalleryResult overloads.
        MediaImpl$2.onGalleryResult(this.path, this.intent, this.callback, this.tag);
    }
}
