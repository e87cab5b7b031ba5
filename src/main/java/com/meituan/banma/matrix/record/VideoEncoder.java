/*
 * Encodes raw video frames as H.264 with MediaCodec and writes them into an MP4 file through
 * MediaMuxer. A shared instance is given its settings through setConfig, and then start builds and
 * starts the codec and the muxer. queueFrame passes each frame to a single worker thread, whose
 * task calls encodeFrame; each call feeds one input buffer and drains at most one output buffer.
 * The muxer itself starts only when the codec reports its output format. stop and encodeFrame lock
 * the same instance, so teardown never runs in the middle of a frame.
 */
package com.meituan.banma.matrix.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.record.config.EncodeConfig;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoEncoder {
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "VideoEncode #" + threadCount.getAndIncrement());
        }
    };
    /**
     * One worker thread takes frames in arrival order from a queue of at most 100 tasks; when the
     * queue is full, DiscardPolicy drops the new frame silently, so callers never block.
     */
    public static ExecutorService executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100), threadFactory, new ThreadPoolExecutor.DiscardPolicy());

    public EncodeConfig config;
    public MediaMuxer muxer;
    public MediaCodec encoder;
    public int trackIndex;
    /**
     * Volatile because start and stop write it on callers' threads while the worker thread reads
     * it.
     */
    public volatile boolean started;
    public static VideoEncoder instance;

    public VideoEncoder() {
        started = false;
    }

    /**
     * The instance is created lazily under the class lock, so concurrent first callers all get the
     * same object.
     */
    public synchronized static VideoEncoder getInstance() {
        if (instance == null) {
            instance = new VideoEncoder();
        }
        return instance;
    }

    /**
     * A null config is ignored and any earlier config is kept.
     */
    public void setConfig(EncodeConfig config) {
        if (config == null) {
            return;
        }
        this.config = config;
    }

    /**
     * Returns at once if already started or if no config was set; any failure here is logged and
     * leaves started false, so queued frames are then ignored.
     */
    public void start(boolean isFront) {
        if (started || config == null) {
            return;
        }

        try {
            // Stays -1 until the codec reports its output format and encodeFrame adds the track.
            trackIndex = -1;
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, config.width, config.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, config.colorFormat);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
            // Requests a key frame every second of video.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            if (config.constantBitrate) {
                format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            }
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            muxer = new MediaMuxer(config.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The hint only tags the file for players to rotate it: 270 degrees for the front
            // camera and 90 for any other.
            if (isFront) {
                muxer.setOrientationHint(270);
            } else {
                muxer.setOrientationHint(90);
            }
            encoder.start();
            // Set last, so an exception in any earlier step leaves the encoder marked not started.
            started = true;
        } catch (Exception e) {
            Logger2.error("VideoEncoder", e);
        }
    }

    public synchronized void stop() {
        // Cleared first, so tasks still waiting in the queue return early once they get the lock.
        started = false;
        try {
            if (muxer != null) {
                // A failing muxer.stop is logged on its own so that release still runs.
                try {
                    muxer.stop();
                } catch (Exception e) {
                    Logger2.error("VideoEncoder", e);
                }
                muxer.release();
                muxer = null;
            }

            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
        } catch (Exception e) {
            Logger2.error("VideoEncoder", e);
        }
    }

    public void queueFrame(byte[] frame, long timeUs) {
        // Returns at once; the frame is encoded later on the worker thread, and the array is held
        // by reference until then.
        executor.execute(new EncodeTask(frame, timeUs));
    }

    private synchronized void encodeFrame(byte[] frame, long timeUs) {
        if (!started || encoder == null || muxer == null) {
            return;
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // 输入原始视频数据进行编码操作
        int inputBufferId = encoder.dequeueInputBuffer(-1);
        if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = encoder.getInputBuffer(inputBufferId);
            // If the frame is larger than the buffer, put throws, and EncodeTask logs the error
            // and drops that frame.
            inputBuffer.put(frame);
            encoder.queueInputBuffer(inputBufferId, 0, frame.length, timeUs, 0);
        }

        // 取出编码之后的数据，并写入到文件
        int outputBufferId = encoder.dequeueOutputBuffer(info, 0);
        switch (outputBufferId) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                break;
            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                MediaFormat newFormat = encoder.getOutputFormat();
                // The muxer must be started before writeSampleData is called, so track setup
                // happens here, when the format first arrives.
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                break;
            default:
                ByteBuffer outputBuffer = encoder.getOutputBuffer(outputBufferId);
                muxer.writeSampleData(trackIndex, outputBuffer, info);
                encoder.releaseOutputBuffer(outputBufferId, false);
                break;
        }
    }

    private class EncodeTask implements Runnable {
        public byte[] data;
        public long timestampUs;

        public EncodeTask(byte[] data, long timestampUs) {
            this.data = data;
            this.timestampUs = timestampUs;
        }

        @Override
        public void run() {
            try {
                VideoEncoder.this.encodeFrame(data, timestampUs);
            } catch (Exception e) {
                // A failing frame is logged and dropped, and later frames are still
                // attempted.
                Logger2.error("VideoEncoder", e);
            }
        }
    }
}
