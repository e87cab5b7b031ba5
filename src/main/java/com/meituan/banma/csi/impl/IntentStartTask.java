/*
 * Stores a tag, callback, path and Intent and, when run, calls MediaImpl$2.onGalleryResult with
 * them in that order.
 */
package com.meituan.banma.csi.impl;

import android.content.Intent;

public class IntentStartTask implements Runnable {
    public final String tag;
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final String path;
    public final Intent intent;

    public IntentStartTask(String tag, com.meituan.banma.csi.base.ResponseCallback callback, String path, Intent intent) {
        this.tag = tag;
        this.callback = callback;
        this.path = path;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The order (String, callback, String, Intent) picks a different onGalleryResult overload
        // from the one IntentLaunchTask uses.
        MediaImpl$2.onGalleryResult(this.tag, this.callback, this.path, this.intent);
    }
}
