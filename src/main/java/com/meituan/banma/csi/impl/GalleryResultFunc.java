/*
 * An RxJava FuncN that merges several emitted values into one result by delegating to
 * MediaImpl$5.buildResult, together with the gallery parameter, chosen media, list and callback
 * captured at construction.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.bean.ChooseMedia;
import com.meituan.banma.csi.bean.GalleryParameter;

import java.util.ArrayList;

import rx.functions.FuncN;

public class GalleryResultFunc implements FuncN {
    public final GalleryParameter parameter;
    public final ChooseMedia media;
    public final ArrayList list;
    public final com.meituan.banma.csi.base.ResponseCallback callback;

    public GalleryResultFunc(GalleryParameter parameter, ChooseMedia media, ArrayList list, com.meituan.banma.csi.base.ResponseCallback callback) {
        this.parameter = parameter;
        this.media = media;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public Object call(Object[] values) {
        // Whatever buildResult returns becomes the combined item; values is the array of source
        // items RxJava hands to FuncN.call, passed on unchanged as the last argument.
        return MediaImpl$5.buildResult(this.parameter, this.media, this.list, this.callback, values);
    }
}
