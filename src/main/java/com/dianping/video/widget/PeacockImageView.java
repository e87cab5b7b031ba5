/*
 * Plays a decoded video texture on top of a still bitmap in a GPU view, looping the video until
 * the view is released. A DecoderTask posts setup work to the drawing thread, where it builds a
 * RenderData and a VideoSurfaceDecoder, then calls startLoop. From then on, frameTicker runs on a
 * single-thread scheduler about 30 times a second and hands each decode step to the GL thread with
 * queueEvent. Decoder callbacks fill renderData, build the FrameRenderer, store the new texture
 * and request a redraw. onDrawFrame draws the bitmap, blends in the video texture through the
 * renderer and puts the result on screen. release stops the loop and frees GL resources on the GL
 * thread.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGLConfig;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.dianping.video.constant.VideoConstant;
import com.dianping.video.render.FrameRenderer;
import com.dianping.video.render.RenderData;
import com.dianping.video.template.constant.DecodeException;
import com.dianping.video.template.decoder.BaseVideoDecoder;
import com.dianping.video.template.decoder.VideoSurfaceDecoder;
import com.dianping.video.videofilter.gpuimage.FrameSource;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.dianping.video.videofilter.gpuimage.TextureRotation;
import com.dianping.video.videofilter.gpuimage.TextureRotationUtil;
import com.dianping.video.view.DPGPUImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeacockImageView extends DPGPUImageView implements BaseVideoDecoder.Callback {

    /**
     * Checked by every PatchProxy.isSupport call in this class; when a replacement is reported,
     * the call is forwarded and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface FrameListener {
        void onFrame();
    }

    /**
     * 这是一个具体的解码和上传任务
     */
    private class DecoderTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public FrameSource frameSource;
        public PeacockImageView view;

        @Override
        public void run() {

            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7685292)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7685292);
                return;
            }

            // Set before posting, so a release that runs between posting and drawing clears it and
            // the posted work drops itself.
            view.taskActive = true;

            view.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Taken under the same lock as release, so the check and the decoder setup
                    // cannot interleave with clearing renderData and taskActive.
                    synchronized (view.lock) {
                        //如果任务已被取消，或者当前加载的source已经变化
                        if (!view.taskActive || view.frameSource != frameSource) {
                            return;
                        }

                        // renderData must exist before initSurface, because onPrepared writes the
                        // video width and height into it.
                        view.renderData = new RenderData(); //用来收集视频数据
                        view.renderData.fillMode = frameSource.getFillMode();
                        view.renderData.transform = frameSource.getTransform();

                        try {
                            view.decoder = new VideoSurfaceDecoder(frameSource.getPath(), "image");
                            view.decoder.setCallback(view);
                            view.decoder.initSurface();

                            view.startLoop();
                        } catch (DecodeException e) {
                            // On a failed open no loop is started; the half-built decoder is
                            // closed and cleared so the ticker and release skip it.
                            if (view.decoder != null) {
                                view.decoder.close();
                                view.decoder = null;
                            }
                        }
                    }
                }
            });
        }
    }

    public FrameRenderer renderer;
    public RenderData renderData;

    /**
     * Written on the drawing thread and read by the ticker and release; a null value stops the
     * loop from rescheduling.
     */
    public VideoSurfaceDecoder decoder; //用来解码视频

    public FrameSource frameSource; // 记录下当前加载的videoSource
    /**
     * Volatile because it is written by release on the caller's thread and read by the ticker on
     * the GL thread.
     */
    public volatile boolean running;
    public ScheduledFuture<?> frameFuture;
    public ScheduledExecutorService executor; // 调用scheduleService执行runnable

    public GPUImageFilterGroup filter; // 用来变换滤镜
    /**
     * Set by onEnd; the next tick seeks back to 0 and the tick after that is scheduled with no
     * delay.
     */
    public boolean hasNewFrame;  //表示解码已经到达末尾，需要从头开始
    /**
     * Texture id from the most recent onFrameAvailable, passed to the renderer together with the
     * bitmap output.
     */
    public int textureId; // 解码器输出的纹理
    public FrameListener frameListener; //用来监听图像
    /**
     * Screen-pass geometry built in onSurfaceCreated; textureBuffer carries vertically flipped
     * texture coordinates.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    public boolean surfaceReady; //用来保证当前的surface已经初始化
    public boolean userVisible;
    /**
     * When true, onAttachedToWindow also needs userVisible before it runs a pending task; when
     * false, visibility is ignored.
     */
    public boolean considerUserVisible;

    /**
     * Task deferred until the view is attached with a ready surface; release refills it from
     * nextTask so the same source can be reloaded on re-attach.
     */
    public DecoderTask pendingTask; //待执行的task
    public DecoderTask nextTask;
    /**
     * Cleared by release under lock; a DecoderTask whose posted work sees it false does nothing.
     */
    public volatile boolean taskActive;
    /**
     * Guards renderData, taskActive and pendingTask between release and the DecoderTask setup.
     */
    public Object lock;


    public PeacockImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9227882)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9227882);
            return;
        }
        running = false;
        // One worker thread, so at most one tick runs at a time; it is stopped only by
        // release(true).
        executor = Jarvis.newSingleThreadScheduledExecutor("dynamic-frame");
        hasNewFrame = false;
        surfaceReady = false;
        userVisible = false;
        considerUserVisible = false;
        lock = new Object();
        taskActive = false;
        //去解码，每秒30次
        frameTicker = new Runnable() {
            @Override
            public void run() {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNewFrame) {
                            hasNewFrame = false;
                            if (decoder != null) {
                                decoder.seekTo(0);
                            }
                        }

                        // Only the time spent in decode is measured, so the next wait makes up the
                        // rest of the frame period.
                        long start = SystemClock.uptimeMillis();
                        try {
                            if (decoder != null) {
                                decoder.decode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failing decode ends the loop, because the reschedule below needs
                            // running to be true.
                            running = false;
                        }
                        long end = SystemClock.uptimeMillis();

                        // The period is 1000000 / 30 = 33333 µs minus the decode time in µs; a 10
                        // ms decode gives 23333 µs, and a 40 ms decode gives a negative value that
                        // the next line raises to 5000 µs.
                        long delay = 1000000 / 30 - (end - start) * 1000;
                        delay = Math.max(delay, 5000);

                        //到达末尾时立即调度，从头开始
                        delay = hasNewFrame ? 0 : delay;

                        // The tick reschedules itself only while the loop is running, so clearing
                        // running or decoder ends the chain after the current step.
                        if (running && decoder != null) {
                            frameFuture = executor.schedule(frameTicker, delay, TimeUnit.MICROSECONDS);
                        }
                    }
                });
            }
        };
    }

    public PeacockImageView(Context context, AttributeSet attrs) {
        // Same setup as the one-argument constructor: state flags, the scheduler, the lock and an
        // identical frameTicker.
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 4689466)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 4689466);
            return;
        }
        running = false;
        executor = Jarvis.newSingleThreadScheduledExecutor("dynamic-frame");
        hasNewFrame = false;
        surfaceReady = false;
        userVisible = false;
        considerUserVisible = false;
        lock = new Object();
        taskActive = false;
        //去解码，每秒30次
        frameTicker = new Runnable() {
            @Override
            public void run() {
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNewFrame) {
                            hasNewFrame = false;
                            if (decoder != null) {
                                decoder.seekTo(0);
                            }
                        }

                        long start = SystemClock.uptimeMillis();
                        try {
                            if (decoder != null) {
                                decoder.decode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            running = false;
                        }
                        long end = SystemClock.uptimeMillis();

                        long delay = 1000000 / 30 - (end - start) * 1000;
                        delay = Math.max(delay, 5000);

                        //到达末尾时立即调度，从头开始
                        delay = hasNewFrame ? 0 : delay;

                        if (running && decoder != null) {
                            frameFuture = executor.schedule(frameTicker, delay, TimeUnit.MICROSECONDS);
                        }
                    }
                });
            }
        };
    }

    /**
     * Only read by onAttachedToWindow, so it must be set before attachment to have an effect.
     */
    public void setConsiderUserVisible(boolean considerUserVisible) {
        this.considerUserVisible = considerUserVisible;
    }

    @Override
    public void setBitmap(final Bitmap bmp, final boolean recycled) {
        if (PatchProxy.isSupport(new Object[]{bmp, new Byte(recycled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3112722)) {
            PatchProxy.accessDispatch(new Object[]{bmp, new Byte(recycled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3112722);
            return;
        }
        super.setBitmap(bmp, recycled);
    }

    @Override
    public void onDrawFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6508484)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6508484);
            return;
        }
        // Nothing is drawn, and queued draw tasks stay pending, until a bitmap has been set.
        if (sourceImage == null) {
            return;
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Pending on-draw work, such as the setup posted by DecoderTask, runs here on the GL
        // thread before any drawing.
        runPendingOnDrawTasks();

        // Built once, lazily, because it needs a live GL context; it is sized to the surface size
        // at the time it is first built.
        if (filter == null) {
            filter = new GPUImageFilterGroup();
            filter.addFilter(new GPUImageFilter());
            filter.setDrawToFramebuffer(true);
            filter.init();
            filter.onOutputSizeChanged(getSurfaceWidth(), getSurfaceHeight());
        }

        // Draws the bitmap texture into the group's framebuffer so its output can be read back as
        // a texture.
        filter.onDraw(imageTextureId, cubeBuffer, textureCoordBuffer);

        int textureId = filter.getOutputTexture();

        // With a renderer, the decoded video texture and the bitmap output are combined into a new
        // texture; without one, only the bitmap is shown.
        if (renderer != null) {
            textureId = renderer.render(this.textureId, textureId);
        }

        // Final pass to the screen using the flipped coordinates from onSurfaceCreated.
        if (screenFilter != null) {
            screenFilter.onDraw(textureId, vertexBuffer, textureBuffer);
        }

        if (frameListener != null) {
            frameListener.onFrame();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5522661)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5522661);
            return;
        }
        // Passes false so the scheduler survives and playback can start again after the view is
        // re-attached.
        release(false);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11211744)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11211744);
            return;
        }
        super.onAttachedToWindow();
        // A deferred task runs only when the surface is ready and, if considerUserVisible is set,
        // the view is also visible to the user.
        if (pendingTask != null && surfaceReady && (userVisible || !considerUserVisible)) {
            pendingTask.run();
            pendingTask = null;
        }
    }

    /**
     * Cancels any earlier tick first so only one ticker chain is ever active, then sets running,
     * which the ticker checks before rescheduling.
     */
    public void startLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5274366)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5274366);
            return;
        }
        if (frameFuture != null) {
            frameFuture.cancel(true);
            frameFuture = null;
        }
        running = true;
        // The first decode comes one frame period (33333 µs) after start, not at once.
        frameFuture = executor.schedule(frameTicker, 1000000 / 30, TimeUnit.MICROSECONDS);
    }

    /**
     * Assigned in both constructors; it reschedules itself from inside its own queued work.
     */
    public Runnable frameTicker;

    public void release(boolean shutdown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shutdown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12887788)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shutdown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12887788);
            return;
        }
        // Done under lock so a DecoderTask already in setup either finishes first or sees
        // taskActive false and backs out.
        synchronized (lock) {
            renderData = null;
            this.running = false;
            this.taskActive = false;
            pendingTask = nextTask;
        }
        if (frameFuture != null) {
            // true interrupts a tick that is waiting or running on the scheduler thread.
            frameFuture.cancel(true);
            frameFuture = null;
        }
        if (decoder != null) {
            // Cancelled here right away; closing and freeing the renderer are GL work, so they are
            // queued to the GL thread below.
            decoder.cancel();
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.release();
                    renderer = null;
                }
                if (decoder != null) {
                    decoder.close();
                    decoder = null;
                }
            }
        });

        // Only a full shutdown stops the scheduler; after that startLoop can no longer schedule
        // ticks.
        if (shutdown) {
            executor.shutdown();
        }
    }

    @Override
    public void onSurfaceCreated(EGLConfig eglConfig) {
        if (PatchProxy.isSupport(new Object[]{eglConfig}, this, changeQuickRedirect, 2365170)) {
            PatchProxy.accessDispatch(new Object[]{eglConfig}, this, changeQuickRedirect, 2365170);
            return;
        }
        super.onSurfaceCreated(eglConfig);

        // Direct buffer of 4 bytes per float in native order so GL can read it; position is reset
        // to 0 so reads start at the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(VideoConstant.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer.put(VideoConstant.VERTICES)).position(0);

        // NORMAL rotation with no horizontal flip and a vertical flip, matching the orientation of
        // the renderer's output texture.
        float[] textureRotated = TextureRotationUtil.getRotation(TextureRotation.NORMAL, false, true);
        textureBuffer = ByteBuffer.allocateDirect(textureRotated.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) textureBuffer.put(textureRotated)).position(0);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        if (PatchProxy.isSupport(new Object[]{surface, width, height}, this, changeQuickRedirect, 10669909)) {
            PatchProxy.accessDispatch(new Object[]{surface, width, height}, this, changeQuickRedirect, 10669909);
            return;
        }

        super.onSurfaceTextureAvailable(surface, width, height);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, 15239059)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, 15239059)).booleanValue();
        }

        return super.onSurfaceTextureDestroyed(surface);
    }

    // 回调：解码器准备完成，得到视频的宽高
    @Override
    public void onPrepared(String filePath, int width, int height, int rotation, int duration, long position, long duration1) {
        if (PatchProxy.isSupport(new Object[]{filePath, width, height, rotation, duration, position, duration1}, this, changeQuickRedirect, 1090927)) {
            PatchProxy.accessDispatch(new Object[]{filePath, width, height, rotation, duration, position, duration1}, this, changeQuickRedirect, 1090927);
            return;
        }
        renderData.width = width;
        renderData.height = height;
        // Any earlier renderer is released before being replaced, so each load keeps only one.
        if (renderer != null) {
            renderer.release();
        }

        // Sized to the current surface, so the renderer must be rebuilt if the surface size
        // changes.
        renderer = new FrameRenderer(renderData, getSurfaceWidth(), getSurfaceHeight());
        renderer.setEnabled(true);
    }

    // 回调：解码出新的一帧纹理
    @Override
    public void onFrameAvailable(String p0, int textureId, long timeStamp) {
        if (PatchProxy.isSupport(new Object[]{p0, textureId, timeStamp}, this, changeQuickRedirect, 7837454)) {
            PatchProxy.accessDispatch(new Object[]{p0, textureId, timeStamp}, this, changeQuickRedirect, 7837454);
            return;
        }

        // Only the id is stored; the drawing pass picks it up on the next onDrawFrame, which
        // requestRender triggers.
        this.textureId = textureId;

        requestRender();
    }

    // 回调：解码到达末尾
    @Override
    public void onEnd(String p0) {
        // The flag is handled by the ticker: the next tick seeks to 0 and clears it.
        hasNewFrame = true;
    }

    @Override
    public void onFormatChanged(String filePath, MediaFormat format) {
    }

}
