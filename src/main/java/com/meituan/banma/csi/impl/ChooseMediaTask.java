/*
 * Defers a call to MediaImpl.accessor$MediaImpl$lambda9, passing the callback and ChooseMedia bean
 * fixed at construction, callback first.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.bean.ChooseMedia;

public class ChooseMediaTask implements Runnable {
    public final com.meituan.banma.csi.base.ResponseCallback callback;
    public final ChooseMedia media;

    public ChooseMediaTask(com.meituan.banma.csi.base.ResponseCallback callback, ChooseMedia media) {
        this.callback = callback;
        this.media = media;
    }

    @Override
    public void run() {
        MediaImpl.accessor$MediaImpl$lambda9(this.callback, this.media);
    }
}
