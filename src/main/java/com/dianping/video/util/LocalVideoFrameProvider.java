/*
 * Extracts thumbnails from a file path or content URI on demand. getFrame returns a cached Bitmap,
 * or queues one FrameExtractTask on a single worker thread and returns null. The task reads the
 * frame from the shared MediaMetadataRetriever, scales it to targetWidth and posts back to the
 * handler's thread, where the cache and pendingFrames are updated and the listener is told.
 * Because getFrame and those posted runnables both touch the same maps, getFrame must run on the
 * handler's thread. release closes the retriever and stops the executor.
 */
package com.dianping.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import com.dianping.video.log.VideoLogger;
import com.sankuai.android.jarvis.Jarvis;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

/**
 * 必须在主线程调用getFrame方法
 */
public class LocalVideoFrameProvider extends BaseFrameProvider {

    public String videoPath;
    public int frameInterval;
    public int targetWidth;
    public int targetHeight;
    public int frameLimit = 0;
    public int startOffset;

    public MediaMetadataRetriever retriever;
    public ExecutorService executor = Jarvis.newSingleThreadExecutor("LocalVideoFrameProvider");

    // 取帧选项
    public int frameOption = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;

    /**
     * Runs the six-argument constructor, then sets frameLimit. A positive limit makes onFinished
     * fire once the cache holds exactly that many frames.
     */
    public LocalVideoFrameProvider(Context context, String videoPath, int frameInterval, int targetHeight, int targetWidth, int startOffset, int frameLimit) {
        this(context, videoPath, frameInterval, targetHeight, targetWidth, startOffset);
        this.frameLimit = frameLimit;
    }

    public LocalVideoFrameProvider(Context context, String videoPath, int frameInterval, int targetHeight, int targetWidth, int startOffset) {
        this.retriever = new MediaMetadataRetriever();
        this.videoPath = videoPath;
        this.frameInterval = frameInterval;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.startOffset = startOffset;
        try {
            if (URLUtil.isContentUrl(videoPath)){
                retriever.setDataSource(context, Uri.parse(videoPath));
            }else {
                retriever.setDataSource(videoPath);
            }
        } catch (Exception e) {
            VideoLogger.getInstance().logError(LocalVideoFrameProvider.class, ThrowableUtils.getStackTraceString(e));
        }
    }

    @Override
    public Bitmap getFrame(final int frameIndex) {
        Bitmap frame = frameCache.get(frameIndex);
        if (frame != null) return frame;

        // 避免重复任务
        if (pendingFrames.contains(frameIndex)) return null;

        pendingFrames.add(frameIndex);

        // 使用重用线程
        if (executor != null && !executor.isShutdown()) {
            executor.submit(new FrameExtractTask(frameIndex));
        }
        return null;
    }

    private class FrameExtractTask implements Runnable {
        public int frameIndex;

        private FrameExtractTask(int frameIndex) {
            this.frameIndex = frameIndex;
        }

        @Override
        public void run() {
            try {
                // The sum is computed in int before the cast, so it must fit in an int. For
                // example, startOffset 500, frameInterval 1000 and frameIndex 3 give 3500 ms,
                // which is 3,500,000 µs.
                long timeUs = (long) (startOffset + frameInterval * frameIndex) * 1000;

                Bitmap originalFrame = null;
                // On API 27 and up the retriever returns a frame already scaled toward targetWidth
                // by targetHeight. Older versions get the full-size frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    originalFrame = retriever.getScaledFrameAtTime(timeUs, frameOption, targetWidth, targetHeight);
                } else {
                    originalFrame = retriever.getFrameAtTime(timeUs, frameOption);
                }
                final int width = originalFrame.getWidth();
                final int height = originalFrame.getHeight();
                // Scaling uses the width only, so the height follows the frame's aspect ratio and
                // targetHeight is not enforced here. For example, a 1080x1920 frame with
                // targetWidth 180 scales by 1/6 to 180x320.
                final float scale = (float) targetWidth / width;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                final Bitmap scaledBitmap = Bitmap.createBitmap(originalFrame, 0, 0, width, height, matrix, true);

                // 切换到主线程处理结果
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache and pendingFrames change only on the handler's thread, which
                        // is why getFrame has to run there too.
                        frameCache.put(frameIndex, scaledBitmap);
                        pendingFrames.remove(frameIndex);
                        if (listener != null) {
                            listener.onFrameReady(frameIndex, scaledBitmap);
                        }

                        // 提取完成回调
                        if (frameLimit > 0 && frameCache.size() == frameLimit && listener != null) {
                            listener.onFinished();
                        }
                    }
                });
            } catch (Throwable e) {
                VideoLogger.getInstance().log(LocalVideoFrameProvider.class, ThrowableUtils.getStackTraceString(e));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the pending mark lets a later getFrame retry this index.
                        pendingFrames.remove(frameIndex);
                    }
                });
                // This callback runs directly on the worker thread and is not posted to the
                // handler.
                if (listener != null) {
                    listener.onFrameFailed(frameIndex);
                }
            }
        }
    }

    @Override
    public void release() {
        if (retriever != null) {
            // From API 29 release() declares IOException; a failure is logged and the executor still stops.
            try {
                retriever.release();
            } catch (IOException e) {
                VideoLogger.getInstance().logError(LocalVideoFrameProvider.class, ThrowableUtils.getStackTraceString(e));
            }
        }
        // 不再接收新任务，已提交的任务继续执行
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }
}
