/*
 * Base for frame providers: subclasses fill frameCache from background work, track in-flight
 * indices in pendingFrames and report through the listener. The Handler is built with no Looper
 * argument, so it binds to the constructing thread's Looper. Subclasses post their results to that
 * thread.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

public abstract class BaseFrameProvider {

    public static int maxCacheSize = 10;

    public HashMap<Integer, Bitmap> frameCache;
    public HashSet<Integer> pendingFrames;
    public FrameListener listener;
    public Handler handler;

    public BaseFrameProvider() {
        frameCache = new HashMap<>();
        pendingFrames = new HashSet<>();
        handler = new Handler();
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public abstract Bitmap getFrame(int frameIndex);

    public abstract void release();

    // 帧提取结果接口
    public interface FrameListener {
        void onFrameReady(int frameIndex, Bitmap bitmap);
        void onFinished();
        void onFrameFailed(int frameIndex);
    }
}
