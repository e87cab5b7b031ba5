/*
 * Produces thumbnails of a template video. The first getFrame miss starts one background job. That
 * job builds a TemplateFrameExtractor and lets it extract frames from startOffset at frameInterval
 * steps, handing each one to a callback. Each valid frame is scaled to targetWidth, stored in
 * frameCache on the worker thread and announced to the listener on the handler's thread.
 * onFinished fires when the cache count reaches the expected number of frames, and release cancels
 * the extractor and stops the executor.
 */
package com.dianping.video.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dianping.video.log.VideoLogger;
import com.dianping.video.template.model.VideoTemplate;
import com.dianping.video.template.process.TemplateFrameExtractor;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class TemplateVideoFrameProvider extends BaseFrameProvider{

    public VideoTemplate template;

    public int frameInterval;
    public int timeScale;
    public int targetWidth;
    public int startOffset;

    public String templateId;

    public TemplateFrameExtractor extractor;
    public ExecutorService executor;

    public TemplateVideoFrameProvider(VideoTemplate template, int frameInterval, int timeScale, int targetWidth, int startOffset, String templateId) {
        executor = Jarvis.newSingleThreadExecutor("TemplateVideoFrameProvider");
        this.template = template;
        this.frameInterval = frameInterval;
        this.timeScale = timeScale;
        this.targetWidth = targetWidth;
        this.startOffset = startOffset;
        this.templateId = templateId;
    }

    @Override
    public Bitmap getFrame(int frameIndex) {
        // The frameIndex argument only selects the cache lookup and the pending entry, because the
        // extractor chooses which indices it reports.
        if (frameCache.containsKey(frameIndex)){
            return frameCache.get(frameIndex);
        }

        // 避免重复任务
        if (!pendingFrames.isEmpty()) return null;

        pendingFrames.add(frameIndex);

        // 在单线程中提取
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stored in a field so release can cancel it. Until this line runs, release
                    // does nothing.
                    extractor = new TemplateFrameExtractor(template);
                    extractor.extractFrames(startOffset, frameInterval, templateId, new TemplateFrameExtractor.FrameCallback() {

                        @Override
                        public void onFrame(final Bitmap bmp, final int frameIndex) {
                            // A null or zero-sized bitmap counts as a failure for that index and
                            // is not cached.
                            if (null != bmp && bmp.getWidth() > 0 && bmp.getHeight() > 0) {
                                final int width = bmp.getWidth();
                                final int height = bmp.getHeight();
                                // Scaling uses the width only. For example, a 720x1280 frame with
                                // targetWidth 90 scales by 0.125 to 90x160.
                                final float scale = (float) targetWidth / width;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                final Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

                                // The cache is written here on the worker thread, while the
                                // listener calls below are posted to the handler.
                                frameCache.put(frameIndex, scaledBitmap);
                                // 切换到主线程处理结果
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 帧提取回调
                                        if (listener != null) {
                                            listener.onFrameReady(frameIndex, scaledBitmap);
                                        }

                                        // Guards the division below against a zero interval. With
                                        // an interval of 0 or less, onFinished is never sent.
                                        if (frameInterval > 0) {
                                            // Integer division gives the expected count. For
                                            // example, duration 10000, startOffset 0 and interval
                                            // 1000 give 10, so onFinished fires when the tenth
                                            // frame is cached.
                                            int lastFrameIndex = template.getDuration() - startOffset;
                                            int lastExtractIndex = lastFrameIndex / frameInterval;
                                            // 提取完成回掉
                                            if (frameCache.size() == lastExtractIndex && listener != null) {
                                                listener.onFinished();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // 帧提取失败回调
                                if (listener != null) {
                                    // This runs on the worker thread and is not posted to the
                                    // handler.
                                    listener.onFrameFailed(frameIndex);
                                }
                            }

                        }
                    });
                } catch (Exception e) {
                    VideoLogger.getInstance().log(TemplateVideoFrameProvider.class, ThrowableUtils.getStackTraceString(e));
                    // 提取失败
                    if (listener != null) {
                        // No index is known at this point, so a thrown exception is reported as a
                        // failure of index 0.
                        listener.onFrameFailed(0);
                    }
                }
            }
        });
        return null;
    }


    @Override
    public void release() {

        // Acts only once the job has created an extractor. Before that, the executor keeps running
        // and the listener stays set.
        if (null != extractor){
            extractor.cancel();
            // shutdownNow interrupts the running job. Clearing the listener makes runnables
            // already posted to the handler skip their callbacks.
            executor.shutdownNow();
            listener = null;
        }
    }
}
