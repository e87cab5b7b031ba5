/*
 * RxJava OnSubscribe that, for each subscription, calls MediaImpl$5.scanPath with the stored path
 * and the subscriber cast from Object.
 */
package com.meituan.banma.csi.impl;

import rx.Observable;
import rx.Subscriber;

public class MediaScanSubscribe implements Observable.OnSubscribe {
    public final String path;

    public MediaScanSubscribe(String path) {
        this.path = path;
    }

    @Override
    public void call(Object subscriber) {
        MediaImpl$5.scanPath(this.path, (Subscriber) subscriber);
    }
}
