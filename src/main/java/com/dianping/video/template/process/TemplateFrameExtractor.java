/*
 * Renders a video template frame by frame off screen and hands each frame to a callback as a
 * Bitmap. The constructor builds one RenderConfig from the template's size, tracks and filter,
 * with audio off. extractFrames prepares the template's assets, creates the off-screen GL surface,
 * and then renders time points from the start time up to the template duration. Each frame's
 * texture is drawn by a FrameRenderer and read back with glReadPixels. The volatile flag set by
 * cancel() is checked on every pass, and the renderers are released in a finally block after the
 * loop.
 */
package com.dianping.video.template.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.dianping.video.log.VideoLogger;
import com.dianping.video.render.FrameRenderer;
import com.dianping.video.template.model.VideoTemplate;
import com.dianping.video.template.utils.AudioSampleUtils;
import com.dianping.video.template.utils.FilterTemplateUtils;
import com.dianping.video.template.utils.OffscreenRenderer;
import com.dianping.video.util.ThrowableUtils;

import java.nio.IntBuffer;

public class TemplateFrameExtractor {
    /**
     * Render pipeline for the whole template: its duration includes the ending duration, although
     * extractFrames only samples up to getDuration().
     */
    public RenderConfig cancelled;
    public VideoTemplate template;
    public int frameWidth;
    public int frameHeight;
    /**
     * Optional scaling bounds for output bitmaps; leaving either at 0 returns frames at the full
     * template size.
     */
    public int targetWidth;
    public int targetHeight;
    public OffscreenRenderer offscreenRenderer;
    public FrameRenderer frameRenderer;

    /**
     * Volatile because cancel() may be called from another thread while extractFrames loops.
     */
    public volatile boolean cancelled2 = false;

    public TemplateFrameExtractor(VideoTemplate template) {
        this(template, null);
    }

    public TemplateFrameExtractor(VideoTemplate template, Context context) {
        this.template = template;
        this.frameWidth = template.getWidth();
        this.frameHeight = template.getHeight();
        FilterTemplateUtils.init(context);
        this.cancelled = new RenderConfig.RenderConfigBuilder()
                .setSize(frameWidth, frameHeight)
                .setDuration(template.getDuration() + template.getEndingDuration())
                .setVideoTrack(template.getVideoTrack())
                .setFilter(template.getFilter())
                .setPictureTrack(template.getPictureTrack())
                .setTextTrack(template.getTextTrack())
                .setEffectTrack(template.getEffectTrack())
                .setAudioEnabled(false)
                .build();
    }

    public void cancel() {
        cancelled2 = true;
    }

    public void extractFrames(long startTimeMs, long intervalMs, String tempDir, FrameCallback callback) {
        int frameIndex = 0;
        try {
            // Rendering only starts if template preparation succeeds; otherwise no frames are
            // delivered, but the finally block still runs.
            if (AudioSampleUtils.prepareTemplate(FilterTemplateUtils.appContext, template, tempDir)) {
                FilterTemplateUtils.setTempDir(tempDir);
                initRenderer();

                long currentTimeMs = startTimeMs;
                // Times are in milliseconds and inclusive of the duration: start 0, interval 500
                // and duration 2000 give frames at 0, 500, 1000, 1500 and 2000 with indexes 0 to
                // 4.
                while (currentTimeMs <= template.getDuration() && !cancelled2) {
                    cancelled.setTimeUs(currentTimeMs * 1000);
                    int textureId = cancelled.render();
                    if (frameRenderer == null) {
                        // Created lazily on the first frame so it is built while the GL context
                        // from initRenderer is current, then reused for later frames.
                        frameRenderer = new FrameRenderer(this.frameWidth, this.frameHeight, false);
                    }
                    frameRenderer.draw(textureId);

                    // A second cancel check skips the pixel read and callback for a frame rendered
                    // after cancellation.
                    if (cancelled2) break;
                    Bitmap bitmap = readFrameBitmap();
                    callback.onFrame(bitmap, frameIndex);

                    currentTimeMs += intervalMs;
                    frameIndex++;
                }
            }
        } catch (Throwable e) {
            VideoLogger.getInstance().log(TemplateFrameExtractor.class, "getTemplateFrame error ", "error message = " + ThrowableUtils.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            try {
                releaseRenderer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRenderer() {
        offscreenRenderer = new OffscreenRenderer(frameWidth, frameHeight);
        offscreenRenderer.setup();
    }

    private Bitmap readFrameBitmap() {
        IntBuffer imageBuffer = IntBuffer.allocate(frameWidth * frameHeight);
        GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, imageBuffer);
        Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            bitmap.copyPixelsFromBuffer(IntBuffer.wrap(imageBuffer.array()));
        }
        if (targetWidth != 0 && targetHeight != 0) {
            Bitmap resizedBitmap = bitmap;
            try {
                Matrix matrix = new Matrix();
                // Using the larger ratio keeps both dimensions at or above the target; 1080x1920
                // to 540x720 gives max(0.5, 0.375) = 0.5, so the result is 540x960.
                float scaleX = (float) targetWidth / frameWidth;
                float scaleY = (float) targetHeight / frameHeight;
                float scale = Math.max(scaleX, scaleY);
                // Only shrinks: if either ratio is 1 or more, the full-size bitmap is returned
                // unscaled.
                if (scale < 1) {
                    matrix.postScale(scale, scale);
                    resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (resizedBitmap != bitmap) {
                    // The source is recycled only when a new scaled copy replaced it, so the
                    // returned bitmap is never a recycled one.
                    bitmap.recycle();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return bitmap;
            }
            return resizedBitmap;
        }
        return bitmap;
    }

    private void releaseRenderer() {
        cancelled.release();
        offscreenRenderer.release();
        if (frameRenderer != null) {
            frameRenderer.release();
            frameRenderer = null;
        }
    }

    public interface FrameCallback {
        void onFrame(Bitmap bitmap, int index);
    }
}
