/*
 * Captures a MediaImpl instance, a response callback, six int settings, a path and a double ratio.
 * When run, it forwards all ten values in constructor order to
 * MediaImpl.accessor$MediaImpl$lambda4.
 */
package com.meituan.banma.csi.impl;

public class MediaImplTask implements Runnable {
    public final MediaImpl mediaImpl;
    public final com.meituan.banma.csi.base.ResponseCallback request;
    public final int maxWidth;
    public final int maxHeight;
    public final int quality;
    public final int minWidth;
    public final int minHeight;
    public final int flags;
    public final String path;
    public final double ratio;

    public MediaImplTask(MediaImpl mediaImpl, com.meituan.banma.csi.base.ResponseCallback request, int maxWidth, int maxHeight, int quality, int minWidth, int minHeight, int flags, String path, double ratio) {
        this.mediaImpl = mediaImpl;
        this.request = request;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.flags = flags;
        this.path = path;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        // Argument order mirrors the field order. Six of the parameters are plain ints, so
        // swapping two of them at a call site would still compile; keep constructor calls and this
        // order in step.
        MediaImpl.accessor$MediaImpl$lambda4(this.mediaImpl, this.request, this.maxWidth, this.maxHeight, this.quality, this.minWidth, this.minHeight, this.flags, this.path, this.ratio);
    }
}
