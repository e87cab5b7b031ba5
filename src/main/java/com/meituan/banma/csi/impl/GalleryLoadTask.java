/*
 * Defers MediaImpl$5.loadGallery until run, handing over the ArrayList, GalleryParameter and
 * callback given at construction. The list is held by reference, so changes made to it before run
 * are seen.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.bean.GalleryParameter;

import java.util.ArrayList;

public class GalleryLoadTask implements Runnable {
    public final ArrayList list;
    public final GalleryParameter parameter;
    public final com.meituan.banma.csi.base.ResponseCallback callback;

    public GalleryLoadTask(ArrayList list, GalleryParameter parameter, com.meituan.banma.csi.base.ResponseCallback callback) {
        this.list = list;
        this.parameter = parameter;
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaImpl$5.loadGallery(this.list, this.parameter, this.callback);
    }
}
