/*
 * Receives MediaScannerConnection's scan-complete event and forwards it to MediaImpl$5.onScanned.
 * The RxJava subscriber and stored path come first, then the path and content Uri the scanner
 * reports.
 */
package com.meituan.banma.csi.impl;

import android.media.MediaScannerConnection;
import android.net.Uri;

import rx.Subscriber;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Subscriber subscriber;
    public final String path;

    public MediaScanListener(Subscriber subscriber, String path) {
        this.subscriber = subscriber;
        this.path = path;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        MediaImpl$5.onScanned(this.subscriber, this.path, path, uri);
    }
}
