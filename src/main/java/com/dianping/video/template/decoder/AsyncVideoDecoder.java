/*
 * Decodes the video track of a file or content URI into an OpenGL external texture, passing frames
 * one at a time from a background thread to a caller that pulls them. prepare builds the texture,
 * SurfaceTexture and Surface on the calling GL thread and hands run to the executor; run opens the
 * extractor, configures a MediaCodec through several fallbacks, then loops feeding samples and
 * rendering output. After each rendered frame the decode thread parks on monitorLock until
 * stepPipeline latches the image and wakes it, and seekTo sets state to 0 so the loop reseeks.
 * Failures on the decode thread are stored and rethrown to the caller by checkError.
 */
package com.dianping.video.template.decoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.webkit.URLUtil;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.model.CodecCapabilities;
import com.dianping.video.monitor.DecodeMonitor;
import com.dianping.video.template.constant.DecodeException;
import com.dianping.video.template.utils.FilterTemplateUtils;
import com.dianping.video.util.DebugLog;
import com.dianping.video.util.ExtractorUtils;
import com.dianping.video.util.ThrowableUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.dianping.video.util.VideoInfoUtil;
import com.dianping.video.videofilter.transcoder.utils.CodecListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AsyncVideoDecoder extends BaseVideoDecoder implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    /**
     * Checked at the top of every method below: when PatchProxy.isSupport reports a patch for the
     * method's id, the call is handed to accessDispatch and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the caller thread in stepPipeline while it waits for a frame. drainDecoder wakes
     * monitorLock waiters only when this is true and state is 1, or when the decoder is released;
     * at end of stream it wakes them whenever this is set.
     */
    public boolean consumerWaiting;
    public FileInputStream fileStream;
    public MediaFormat inputFormat;
    public MediaFormat actualOutputFormat;
    /**
     * Index of the video track picked in prepareExtractor. drainExtractor returns 1 when the
     * extractor's current sample belongs to any other track.
     */
    public int trackIndex;
    /**
     * Set once the end marker has been queued to the codec. drainExtractor then returns 2 at once
     * without touching the codec, and run clears it after each seek so feeding can start again.
     */
    public boolean extractorEnded;
    /**
     * Counts INFO_TRY_AGAIN_LATER results over the decoder's lifetime; only every 200th one is
     * logged, e.g. at counts 200, 400 and 600.
     */
    public int tryAgainCount;
    /**
     * Exists only when PeacockHornConfig.enableAsyncDecodeThread is set; its looper then runs
     * onFrameAvailable, and release quits it.
     */
    public HandlerThread handlerThread;
    /**
     * Filled together with failed in run's catch; checkError turns it into the DecodeException the
     * caller sees.
     */
    public Exception error;
    public MediaExtractor extractor;
    public MediaCodec codec;
    /**
     * Lets createDecoder and releaseResources call stop only on a codec whose start succeeded.
     */
    public boolean codecStarted;
    /**
     * Set when an output buffer carries the end flag. stepPipeline then returns without waiting,
     * drainDecoder returns 2, and a seek or a freshly started codec clears it.
     */
    public boolean decoderEnded;
    /**
     * Input buffers fetched right after start; drainExtractor indexes this array with the index
     * returned by dequeueInputBuffer.
     */
    public ByteBuffer[] inputBuffers;
    /**
     * Becomes true on the first decodeStep. run flushes the codec on a seek only after that, so a
     * seek before any input was queued skips the flush.
     */
    public boolean drainStarted;
    /**
     * Loop flag for run. It is cleared by release or by a failure, and either way the decode
     * thread leaves its loop and runs releaseResources.
     */
    public boolean running;
    /**
     * Read by stepPipeline under monitorLock: a failed decoder never makes the caller wait, and
     * checkError then throws.
     */
    public boolean failed;
    /**
     * 0 means a seek is pending, 1 means decoding. seekTo writes 0 under monitorLock and run
     * writes 1 under the same lock right after reading seekPositionUs, so every seek is seen at
     * least once.
     */
    public volatile int state;
    /**
     * Guards the frame handshake between the decode thread and stepPipeline callers, as well as
     * state changes made by seekTo, release and run.
     */
    public Object monitorLock;
    /**
     * Guards frameReady and awaitingFrame, the handoff from onFrameAvailable to awaitNewImage.
     */
    public Object frameLock;
    /**
     * Set by onFrameAvailable, or forced by seekTo and release to free a waiting decode thread;
     * awaitNewImage clears it once consumed.
     */
    public volatile boolean frameReady;
    /**
     * Whether the pending seek should flush the codec; the one-argument seekTo passes true.
     */
    public volatile boolean seekFlush;
    /**
     * Written by seekTo and read by run under monitorLock. Because state also starts at 0, the
     * first pass of run seeks to this value before any decoding.
     */
    public long seekPositionUs;
    /**
     * Set by drainDecoder while it waits on monitorLock after rendering a frame. stepPipeline
     * skips its own wait when this is true and no seek is pending, because a frame is already on
     * the texture's queue.
     */
    public boolean producerWaiting;
    public String logTag;
    /**
     * Shared with the caller thread: drainDecoder fills it, and stepPipeline reads
     * presentationTimeUs while the producer is parked, so the timestamp belongs to the frame just
     * rendered.
     */
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * True only while awaitNewImage is waiting, so seekTo and release force frameReady only when a
     * waiter would consume it.
     */
    public volatile boolean awaitingFrame;
    /**
     * When non-empty, createDecoder creates this codec by name in its first stage instead of
     * calling selectCodecName.
     */
    public String forcedCodecName;
    /**
     * Refilled by fillCodecCapabilities for each codec tried and appended to log messages, so it
     * describes the last codec attempted.
     */
    public CodecCapabilities decoderInfo;
    /**
     * Set first thing in release and checked by the decode loop, the frame waits and seekTo to
     * stop rendering, waiting and seeking.
     */
    public volatile boolean released;

    public AsyncVideoDecoder(String sourcePath, String decoderId) {
        super(sourcePath, decoderId);
        Object[] objArr = {sourcePath, decoderId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12638688)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12638688);
            return;
        }
        this.logTag = AsyncVideoDecoder.class.getSimpleName();
        this.decoderEnded = false;
        this.frameLock = new Object();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.drainStarted = false;
        this.running = true;
        // Starting in state 0 makes the first iteration of run seek to seekPositionUs before
        // decodeStep ever runs.
        this.state = 0;
        this.monitorLock = new Object();
        this.seekPositionUs = 0L;
        this.awaitingFrame = false;
        this.decoderInfo = new CodecCapabilities();
        this.failed = false;
        this.released = false;
    }

    @Override // com.dianping.video.template.decoder.BaseVideoDecoder
    public void prepare() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9938112)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9938112);
            return;
        }
        // The texture is generated on the calling thread, so prepare needs a current GL context
        // there; updateTexImage in stepPipeline and seekTo later needs the same context.
        int[] textures = new int[1];
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, 9728.0f);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0f);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, 33071);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, 33071);
        }
        // The optional handler thread gives frame callbacks their own looper, independent of the
        // caller and of the decode thread.
        if (PeacockHornConfig.enableAsyncDecodeThread) {
            HandlerThread handlerThread = new HandlerThread("peacock-video-async-Decoder");
            this.handlerThread = handlerThread;
            handlerThread.start();
        }
        this.textureId = textures[0];
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        // With the handler thread, onFrameAvailable runs on its looper; without it, the
        // SurfaceTexture chooses the callback thread itself.
        if (this.handlerThread != null) {
            this.surfaceTexture.setOnFrameAvailableListener(this, new Handler(this.handlerThread.getLooper()));
        } else {
            this.surfaceTexture.setOnFrameAvailableListener(this);
        }
        // The codec renders into this Surface, which feeds the SurfaceTexture bound to textureId.
        this.surface = new Surface(this.surfaceTexture);
        // Decoding is submitted only after the Surface exists, because createDecoder configures
        // every codec with it.
        executor.execute(this);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6781343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6781343);
            return;
        }
        try {
            try {
                // Opens the source and configures and starts the codec; a DecodeException thrown
                // here reaches the catch below and marks the decoder failed before any frame is
                // offered.
                prepareExtractor();
                while (this.running) {
                    // A pending seek: reading the position and switching to state 1 under the lock
                    // means a seekTo that arrives during the seek sets state back to 0 and is
                    // handled on the next pass instead of being lost.
                    if (this.state == 0) {
                        long positionUs;
                        synchronized (this.monitorLock) {
                            positionUs = this.seekPositionUs;
                            this.state = 1;
                        }
                        // The extractor moves outside the lock, so callers of seekTo and
                        // stepPipeline are not blocked while it seeks.
                        this.extractor.seekTo(positionUs, 0);
                        // Flushing drops samples queued before the seek. It is skipped when no
                        // decodeStep has run yet, since nothing was queued, or when the seek asked
                        // for no flush.
                        if (this.seekFlush && this.drainStarted) {
                            DebugLog.logInfo(this.logTag, "createDecoder ");
                            this.codec.flush();
                        }
                        // Clearing both end flags lets decoding resume after the stream had ended,
                        // e.g. after seeking back from the last frame.
                        this.decoderEnded = false;
                        this.extractorEnded = false;
                    } else {
                        decodeStep();
                    }
                }
            } catch (Exception e) {
                // Stores the failure and stops the loop; notifyAll wakes a stepPipeline caller
                // blocked on monitorLock so its second checkError throws instead of waiting
                // forever.
                this.failed = true;
                this.running = false;
                this.error = e;
                logError("RunError", "message is " + ThrowableUtils.getStackTrace(e));
                synchronized (this.monitorLock) {
                    this.monitorLock.notifyAll();
                }
            }
        } finally {
            try {
                // Runs on the decode thread whether the loop ended by release or by failure;
                // errors here are only printed, never stored.
                releaseResources();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void prepareExtractor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3892453)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3892453);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Fails early with -20001 when VideoInfoUtil reports the source as unavailable, before any
        // extractor is created.
        if (!VideoInfoUtil.isVideoAvailable(this.sourcePath, FilterTemplateUtils.context, FilterTemplateUtils.videoCheckMode)) {
            throw new DecodeException(-20001, "video file is not exist, path = " + this.sourcePath);
        }
        if (this.extractor == null) {
            this.extractor = new MediaExtractor();
        }
        try {
            // Content URIs are opened through the context; plain paths go through a
            // FileInputStream kept in fileStream, which releaseResources closes.
            if (URLUtil.isContentUrl(this.sourcePath)) {
                this.extractor.setDataSource(FilterTemplateUtils.context, Uri.parse(this.sourcePath), null);
            } else {
                File file = new File(this.sourcePath);
                this.fileStream = new FileInputStream(file);
                this.extractor.setDataSource(this.fileStream.getFD());
            }
            this.trackIndex = ExtractorUtils.findTrackIndex(this.extractor, "video/");
        } catch (FileNotFoundException e) {
            throw new DecodeException(-20001, "video file is not exist, path = " + this.sourcePath);
        } catch (Exception e2) {
            String stackTrace = ThrowableUtils.getStackTrace(e2);
            UnifyCodeLog.e("VADInitCodecError", "video path is " + this.sourcePath + " , decoder extractor error :" + stackTrace);
            if (stackTrace.contains("Permission denied")) {
                throw new DecodeException(-20045, e2);
            }
            throw new DecodeException(-20019, e2);
        }
        // Only the found track is selected, so the extractor yields samples from that track alone.
        this.extractor.selectTrack(this.trackIndex);
        ExtractorUtils.setupExtractor(this.extractor);
        this.inputFormat = this.extractor.getTrackFormat(this.trackIndex);
        // Video info is gathered only when a monitor is attached; a missing frame-rate key falls
        // back to 30 and a missing duration to 0.
        if (this.monitor != null) {
            int[] sizeFromFormat = VideoInfoUtil.getSizeFromFormat(this.inputFormat);//尺寸
            int frameRate = 30;
            try {
                frameRate = this.inputFormat.getInteger("frame-rate");
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            int rotation = VideoInfoUtil.getRotation(FilterTemplateUtils.context, this.sourcePath);
            long durationMs = 0;
            try {
                // Converts microseconds to milliseconds with integer division, e.g. 5,000,000 us
                // becomes 5000 ms.
                durationMs = this.inputFormat.getLong("durationUs") / 1000;
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // getFirstFrameTime moves the extractor back to the start; this does no harm because
            // run seeks again while state is 0.
            this.monitor.onVideoInfo(this.decoderId, sizeFromFormat[0], sizeFromFormat[1], rotation, frameRate, durationMs, getFirstFrameTime());
        }
        DebugLog.logInfo(this.logTag, "initCodec : cost time = " + (System.currentTimeMillis() - currentTimeMillis) + " : " + this.sourcePath);
        // Codec creation depends on inputFormat, which is set just above.
        createDecoder();
    }

    private long getFirstFrameTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1843653)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1843653)).longValue();
        }
        MediaExtractor mediaExtractor = this.extractor;
        if (mediaExtractor == null) {
            return 0L;
        }
        // Seeks to 0 and returns the first sample's timestamp in microseconds; getSampleTime gives
        // -1 when no sample is available.
        mediaExtractor.seekTo(0L, 0);
        return this.extractor.getSampleTime() - 0;
    }

    private void fillCodecCapabilities(String mime) {
        Object[] objArr = {mime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1350629)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1350629);
            return;
        }
        // Must follow creation of this.codec. getCapabilitiesForType throws
        // IllegalArgumentException for a mime the codec does not support, which createDecoder's
        // catches count as a failed attempt.
        MediaCodecInfo.VideoCapabilities videoCapabilities = this.codec.getCodecInfo().getCapabilitiesForType(mime).getVideoCapabilities();
        this.decoderInfo.codecName = this.codec.getName();
        this.decoderInfo.supportedWidths = videoCapabilities.getSupportedWidths();
        this.decoderInfo.supportedHeights = videoCapabilities.getSupportedHeights();
        this.decoderInfo.bitrateRange = videoCapabilities.getBitrateRange();
        this.decoderInfo.supportedFrameRates = videoCapabilities.getSupportedFrameRates();
    }

    private int getDecoderType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9682696)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9682696)).intValue();
        }
        // Returns 2 when there is no codec or its name cannot be read, 0 for a name containing OMX
        // that passes the same exclusion test selectCodecName uses, and 1 for any other name.
        String name = "";
        try {
            if (this.codec == null) {
                return 2;
            }
            name = this.codec.getName();

        } catch (Exception e) {
            //可能会向外抛出异常 无法获取解码器名称
            UnifyCodeLog.e("report_decoder_name", " get Decoder name is failed , error is " + ThrowableUtils.getStackTrace(e));
        }
        if (TextUtils.isEmpty(name)) {
            return 2;
        }
        return (!name.contains("OMX") || name.contains("google")) ? 1 : 0;
    }

    private String selectCodecName(String mime) {
        // Stays true when the format has no profile key, since the read below then throws and is
        // ignored.
        boolean hevcProfile = true;
        Object[] objArr = {mime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15185336)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15185336);
        }
        if (TextUtils.isEmpty(mime)) {
            return null;
        }
        try {
            int profile = this.inputFormat.getInteger("profile");
            hevcProfile = profile == 256 || profile == 32;
        } catch (Exception e) {
        }
        // Scans the decoders for this mime in list order and returns the first match; the result
        // is "" when nothing matches and null when mime is empty.
        List<String> codecNames = CodecListUtils.getCodecNames(mime, false);
        String codecName = "";
        Iterator<String> it = codecNames.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String next = it.next();
            if (!TextUtils.isEmpty(next)) {
                // Names with this marker are taken only when whether they mention hevc agrees with
                // hevcProfile, e.g. with hevcProfile false a marked name containing hevc is
                // skipped; other names must contain OMX and lack the excluded substring.
                if (next.contains("dolby")) {
                    if (hevcProfile == next.contains("hevc")) {
                        codecName = next;
                        break;
                    }
                } else if (next.contains("OMX") && !next.contains("google")) {
                    codecName = next;
                    break;
                }
            }
        }
        return codecName;
    }

    private void setDolbyParameters() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13746716)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13746716);
        } else if (this.codec.getName().contains("dolby")) {
            Bundle bundle = new Bundle();
            bundle.putString("vendor.dolby.codec.transfer.value", "transfer.sdr.high.fidelity");
            this.codec.setParameters(bundle);
        }
    }

    private void createDecoder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1949781)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1949781);
            return;
        }
        // Creation is skipped once release has cleared running, so no codec is built for a
        // released decoder.
        if (!this.running) {
            DebugLog.logInfo(this.logTag, "isRunning false : decoder create cancel");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Any earlier codec is stopped if started and then released first, so a later call starts
        // from a clean slate.
        if (this.codec != null) {
            if (this.codecStarted) {
                this.codec.stop();
                this.codecStarted = false;
            }
            this.codec.release();
            this.codec = null;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(this.logTag, "decoder release : cost time = " + (System.currentTimeMillis() - currentTimeMillis) + " : " + this.sourcePath);
        }
        String codecName = "";
        String mime = this.inputFormat.getString("mime");
        // names of codecs that already failed to configure
        ArrayList arrayList = new ArrayList();
        // Configuration runs up to four stages, each reporting a select_decoder code: 0 the forced
        // or selected name, 1 the platform default for the mime, 2 the MediaCodecList match for
        // the whole format, 3 every listed decoder in order. A stage runs only when all earlier
        // ones failed, and names in arrayList are not retried.
        List<String> codecNames = CodecListUtils.getCodecNames(mime, false);
        int size = codecNames.size();
        // Starts true and is cleared by any failed attempt, so each stage below tests it to decide
        // whether to run.
        boolean configured = true;
        if (size > 0) {
            logInfo("Configure", "mine Type is " + mime + ", all decoder codec Names is " + codecNames.toString());
            long currentTimeMillis2 = System.currentTimeMillis();
            try {
                if (!TextUtils.isEmpty(this.forcedCodecName)) {
                    this.codec = MediaCodec.createByCodecName(this.forcedCodecName);
                    fillCodecCapabilities(mime);
                    this.codec.configure(this.inputFormat, this.surface, (MediaCrypto) null, 0);
                } else {
                    String selectedName = selectCodecName(mime);
                    codecName = selectedName;
                    // An empty selection counts as a failure; the finally block below then records
                    // "" as a tried name.
                    if (TextUtils.isEmpty(selectedName)) {
                        configured = false;
                    } else {
                        this.codec = MediaCodec.createByCodecName(selectedName);
                        fillCodecCapabilities(mime);
                        this.codec.configure(this.inputFormat, this.surface, (MediaCrypto) null, 0);
                    }
                }
                // A successful selected codec reports buildDecoderCode(0, 0, true), which is 0,
                // while a forced one carries its decoder type.
                if (configured) {
                    logInfo("CfgZero", "mediaCodec info is " + this.decoderInfo.toString() + "inputFormat info is " + this.inputFormat.toString());
                    // only a forced codec reports its decoder type here
                    DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(0, TextUtils.isEmpty(this.forcedCodecName) ? 0 : getDecoderType(), true), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
                }
            } catch (MediaCodec.CodecException e) {
                configured = false;
                handleCodecError("CfgZero", e, false, "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString());
                DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(0, getDecoderType(), false), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
            } catch (Exception e2) {
                configured = false;
                logError("CfgZero", "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is" + this.inputFormat.toString() + "decoder create error :" + ThrowableUtils.getStackTrace(e2));
                DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(0, getDecoderType(), false), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
            } finally {
                // Records whichever name stage 0 tried, so later stages skip it.
                if (!configured) {
                    arrayList.add(TextUtils.isEmpty(this.forcedCodecName) ? codecName : this.forcedCodecName);
                }
            }
            // Stage 1: createDecoderByType returns the platform default. If that name already
            // failed, configure is skipped, configured stays false and the report marks failure,
            // e.g. 10100 when getDecoderType gives 0.
            if (!configured) {
                try {
                    // Frees a codec left over from stage 0 before creating another.
                    if (this.codec != null) {
                        this.codec.release();
                        this.codec = null;
                    }
                    this.codec = MediaCodec.createDecoderByType(mime);
                    codecName = this.codec.getName();
                    if (!arrayList.contains(codecName)) {
                        fillCodecCapabilities(mime);
                        this.codec.configure(this.inputFormat, this.surface, (MediaCrypto) null, 0);
                        logInfo("Cfg1st", "mediaCodec info is " + this.decoderInfo.toString() + "inputFormat info is " + this.inputFormat.toString());
                        configured = true;
                    }
                    DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(1, getDecoderType(), configured), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
                } catch (MediaCodec.CodecException e3) {
                    handleCodecError("Cfg1st", e3, false, "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString());
                    DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(1, getDecoderType(), false), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
                } catch (Exception e4) {
                    logError("Cfg1st", "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is" + this.inputFormat.toString() + "decoder create error :" + ThrowableUtils.getStackTrace(e4));
                    DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(1, getDecoderType(), false), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
                } finally {
                    if (!configured) {
                        arrayList.add(codecName);
                    }
                }
            }
            // Stage 2: the MediaCodecList built with argument 0 proposes a decoder for the full
            // input format; a null or already tried name skips straight to the report.
            if (!configured) {
                try {
                    codecName = new MediaCodecList(0).findDecoderForFormat(this.inputFormat);
                    if (!TextUtils.isEmpty(codecName) && !arrayList.contains(codecName)) {
                        if (this.codec != null) {
                            this.codec.release();
                            this.codec = null;
                        }
                        this.codec = MediaCodec.createByCodecName(codecName);
                        fillCodecCapabilities(mime);
                        this.codec.configure(this.inputFormat, this.surface, (MediaCrypto) null, 0);
                        configured = true;
                        logInfo("Cfg2nd", "mediaCodec info is " + this.decoderInfo.toString() + "inputFormat info is " + this.inputFormat.toString());
                    }
                    DecodeMonitor decodeMonitor = DecodeMonitor.getInstance();
                    long currentTimeMillis3 = System.currentTimeMillis();
                    int decoderCode = buildDecoderCode(2, getDecoderType(), configured);
                    long currentTimeMillis4 = System.currentTimeMillis();
                    decodeMonitor.report(currentTimeMillis3, "select_decoder", decoderCode, 0, 0, (int) (currentTimeMillis4 - currentTimeMillis2));
                } catch (MediaCodec.CodecException e5) {
                    handleCodecError("Cfg2nd", e5, false, "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString());
                    DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(2, getDecoderType(), configured), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
                } catch (Exception e6) {
                    logError("Cfg2nd", "mediaCodec info is " + this.decoderInfo.toString() + "inputFormat info is " + this.inputFormat.toString() + " decoder configure  error :" + ThrowableUtils.getStackTrace(e6));
                    DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(2, getDecoderType(), configured), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
                } finally {
                    // Only a non-empty name is recorded, since findDecoderForFormat may return
                    // null.
                    if (!TextUtils.isEmpty(codecName) && !configured) {
                        arrayList.add(codecName);
                    }
                }
            }
            // Stage 3: walks the listed decoders in order, skipping tried names, and stops at the
            // first that configures. Failures inside this loop are logged but not added to
            // arrayList.
            if (!configured) {
                Iterator<String> it = codecNames.iterator();
                while (true) {
                    if (it.hasNext()) {
                        String next = it.next();
                        if (arrayList.contains(next)) {
                            continue;
                        } else {
                            if (this.codec != null) {
                                this.codec.release();
                                this.codec = null;
                            }
                            try {
                                this.codec = MediaCodec.createByCodecName(next);
                                fillCodecCapabilities(this.inputFormat.getString("mime"));
                                this.codec.configure(this.inputFormat, this.surface, (MediaCrypto) null, 0);
                                configured = true;
                                logInfo("CfgDef", "mediaCodec info is " + this.decoderInfo.toString() + "inputFormat is " + this.inputFormat.toString());
                                break;
                            } catch (MediaCodec.CodecException e7) {
                                handleCodecError("CfgDef", e7, false, "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString());
                            } catch (Exception e8) {
                                logError("CfgDef", "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString());
                            }
                        }
                    } else {
                        break;
                    }
                }
                // One report covers the whole loop, carrying the type of whichever codec is held
                // last.
                DecodeMonitor.getInstance().report(System.currentTimeMillis(), "select_decoder", buildDecoderCode(3, getDecoderType(), configured), 0, 0, (int) (System.currentTimeMillis() - currentTimeMillis2));
            }
        } else {
            // No decoder is listed for this mime at all, so every stage is skipped and the -20022
            // throw below follows.
            logError("Configure", "mine Type is " + mime + ", no supported CodecNames");
            configured = false;
        }
        // Reaching here unconfigured means every stage failed; run's catch stores this -20022 and
        // stops the decoder.
        if (!configured) {
            logError("Configure-20022", "all decoder codecs configure failed , mediaCodec info is " + this.decoderInfo.toString());
            throw new DecodeException(-20022, "all decoder codecs configure failed ");
        }
        try {
            // Vendor parameters are applied before start.
            setDolbyParameters();
            this.codec.start();
            this.codecStarted = true;
            // Buffer array used by drainExtractor, which indexes it with each dequeued input
            // index.
            this.inputBuffers = this.codec.getInputBuffers();//缓存buffer
            this.decoderEnded = false;
        } catch (MediaCodec.CodecException e9) {
            logCodecError("Start", e9, "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString());
        } catch (Exception e10) {
            logError("Start-20010", "mediaCodec info is " + this.decoderInfo.toString() + " inputFormat info is " + this.inputFormat.toString() + " video decode start failed , error is " + ThrowableUtils.getStackTrace(e10));
            throw new DecodeException(-20010, "video decode start failed");
        }
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(this.logTag, "createDecoder : cost time = " + (System.currentTimeMillis() - currentTimeMillis) + " : " + this.sourcePath);
        }
    }

    @Override // com.dianping.video.template.decoder.BaseVideoDecoder
    public void stepPipeline() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9597816)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9597816);
            return;
        }
        // Surfaces a decode-thread failure to the caller before anything else.
        checkError();
        // After end of stream or release there is nothing to pull, so the method returns without
        // touching the texture.
        if (this.decoderEnded || this.released) {
            return;
        }
        synchronized (this.monitorLock) {
            if (DebugLog.isEnabled()) {
                DebugLog.logInfo(this.logTag, "stepPipeline ask Data mProductorWaiting = " + this.producerWaiting);
            }
            // The caller waits unless the producer is already parked with a frame and no seek is
            // pending; right after seekTo, state is 0, so it waits for the first frame at the new
            // position even if the producer is parked.
            if ((!this.producerWaiting || this.state == 0) && !this.failed) {
                this.consumerWaiting = true;
                try {
                    this.monitorLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Catches a failure that was the reason this wait ended.
            checkError();
            if (!this.released) {
                // Latches the rendered frame into textureId and reports it with the timestamp left
                // in bufferInfo.
                notifyFrame(this.textureId, this.bufferInfo.presentationTimeUs);
            }
            // Clears the flag and wakes the parked producer so it decodes the next frame.
            this.consumerWaiting = false;
            this.monitorLock.notifyAll();
        }
    }

    private void checkError() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6149592)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6149592);
        } else if (this.failed) {
            // A null error yields -20021 with "no error message", a DecodeException is rethrown
            // unchanged, and any other exception is wrapped with -20021.
            Exception exc = this.error;
            if (exc == null) {
                throw new DecodeException(-20021, "no error message");
            }
            if (exc instanceof DecodeException) {
                throw ((DecodeException) exc);
            }
            throw new DecodeException(-20021, exc);
        }
    }

    private void decodeStep() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13732730)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13732730);
            return;
        }
        // Lets run know a flush is meaningful on later seeks.
        this.drainStarted = true;
        int lastResult = -1;
        int drainCount = 0;
        try {
            // Feeds samples until input ends (2), a sample from another track appears (1), the
            // decoder is released or interrupted, or no input buffer is free on a call after the
            // first. E.g. results 0,0,3 stop at the 3, and 3,3 retries once then stops, because
            // lastResult starts at -1.
            while (true) {
                int drainExtractor = drainExtractor(0L);
                if (drainExtractor == 2 || drainExtractor == 1) {
                    break;
                }
                if (lastResult != -1 && drainExtractor == 3) {
                    break;
                }
                if (this.interrupted || this.released) {
                    break;
                }
                lastResult = drainExtractor;
            }
            // A seek or release during feeding skips draining; the run loop handles the new state
            // on its next pass.
            if (this.released || !this.running || this.state != 1) {
                return;
            }
            // Drains up to 10 times while only info results (4) arrive; a handled output buffer
            // (0) or end of stream (2) ends the step. E.g. a format change followed by a frame
            // takes two calls.
            do {
                drainCount++;
                if (drainDecoder(0L) != 4) {
                    return;
                }
                if (this.interrupted) {
                    return;
                }
            } while (drainCount < 10);
        } catch (MediaCodec.CodecException e) {
            logCodecError("Running", e, "mediaCodec info is " + this.decoderInfo.toString() + "output Format info is" + this.inputFormat.toString() + "actual output Format info is " + (this.actualOutputFormat != null ? this.actualOutputFormat.toString() : "null"));
        } catch (Exception e2) {
            logError("Running-20011", "mediaCodec info is " + this.decoderInfo.toString() + "output Format info is" + this.inputFormat.toString() + "actual output Format info is " + (this.actualOutputFormat != null ? this.actualOutputFormat.toString() : "null") + "video decode runtime failed ，Error is " + ThrowableUtils.getStackTrace(e2));
            throw new DecodeException(-20011, "video decode runtime failed");
        }
    }

    /**
     * Returns 0 after queuing one sample, 1 when the current sample belongs to another track, 2 at
     * end of input, and 3 when no input buffer is free; a timeout of 0 makes dequeue a
     * non-blocking poll.
     */
    private int drainExtractor(long timeoutUs) {
        Object[] objArr = {new Long(timeoutUs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12789279)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12789279)).intValue();
        }
        if (this.extractorEnded) {
            DebugLog.logInfo("Drain", "drainExtractor error mIsExtractorEOS = true");
            return 2;
        }
        int sampleTrackIndex = this.extractor.getSampleTrackIndex();
        if (sampleTrackIndex >= 0 && sampleTrackIndex != this.trackIndex) {
            DebugLog.logInfo("Drain", "drainExtractor error getSampleTrackIndex");
            return 1;
        }
        // The buffer is taken before the end check so that the end marker itself can be queued in
        // it.
        int dequeueInputBuffer = this.codec.dequeueInputBuffer(timeoutUs);
        if (dequeueInputBuffer < 0) {
            DebugLog.logInfo("Drain", "drainExtractor error result < 0 ");
            return 3;
        }
        // A negative track index means no samples remain: an empty buffer with flag 4 is queued as
        // the end marker and the extractor is marked ended.
        if (sampleTrackIndex < 0) {
            DebugLog.logInfo("Drain", "drainExtractor error trackIndex < 0");
            this.extractorEnded = true;
            this.codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
            return 2;
        }
        int readSampleData = this.extractor.readSampleData(this.inputBuffers[dequeueInputBuffer], 0);
        // A negative read size is handled the same way as having no track left.
        if (readSampleData < 0) {
            logInfo("End", "mExtractor decode end , sampleSize is " + readSampleData);
            this.extractorEnded = true;
            this.codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
            return 2;
        }

        // The extractor's flag bit 1 is passed as the codec's buffer flag 1; the timestamp is read
        // before advance, which moves to the next sample.
        boolean keyFrame = (this.extractor.getSampleFlags() & 1) != 0;
        this.codec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, this.extractor.getSampleTime(), keyFrame ? 1 : 0);
        if (DebugLog.isEnabled()) {
            DebugLog.logInfo(this.logTag, "drainExtractor suc : pts = " + this.extractor.getSampleTime());
        }
        this.extractor.advance();
        return 0;
    }

    /**
     * Returns 4 for info results (try again, format change, buffers changed) so decodeStep polls
     * again, 0 after handling an output buffer, and 2 once the decoder has ended.
     */
    private int drainDecoder(long timeoutUs) {
        Object[] objArr = {new Long(timeoutUs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13571685)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13571685)).intValue();
        }
        if (!this.decoderEnded) {
            DebugLog.logInfo(this.logTag, "drainDecoder start");
            int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, timeoutUs);
            switch (dequeueOutputBuffer) {
                case MediaCodec.INFO_TRY_AGAIN_LATER /* -1 */:
                    this.tryAgainCount++;
                    if (this.tryAgainCount % 200 == 0) {
                        logInfo(this.logTag, "drainDecoder INFO_TRY_AGAIN_LATER drainDecodeCount is " + this.tryAgainCount);
                        break;
                    }
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED /* -2 */:
                    // Only the first format change is recorded and reported to the monitor.
                    if (this.actualOutputFormat == null) {
                        this.actualOutputFormat = this.codec.getOutputFormat();
                        if (this.monitor != null) {
                            this.monitor.onOutputFormatChanged(this.decoderId, this.actualOutputFormat);
                        }
                        logInfo("Drain", "drainDecoder  INFO_OUTPUT_FORMAT_CHANGED actualOutputFormat is " + this.actualOutputFormat.toString());
                        break;
                    }
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED /* -3 */:
                    logInfo(this.logTag, "drainDecoder change");
                    break;
                default:
                    boolean notifyConsumer = false;
                    // End flag: marks the decoder ended, forces size to 0 so the empty buffer is
                    // not rendered, reports the end, and wakes a waiting consumer so stepPipeline
                    // returns instead of blocking.
                    if ((this.bufferInfo.flags & 4) != 0) {
                        this.decoderEnded = true;
                        this.bufferInfo.size = 0;
                        if (this.monitor != null) {
                            this.monitor.onDecodeEnd(this.decoderId);
                        }
                        synchronized (this.monitorLock) {
                            if (this.consumerWaiting) {
                                this.monitorLock.notifyAll();
                            }
                        }
                    }
                    // Only non-empty buffers are rendered; releasing with true sends the frame to
                    // the Surface, which raises onFrameAvailable.
                    boolean doRender = this.bufferInfo.size > 0;
                    this.codec.releaseOutputBuffer(dequeueOutputBuffer, doRender);
                    if (DebugLog.isEnabled()) {
                        DebugLog.logInfo(this.logTag, "drainDecoder suc : pts = " + this.bufferInfo.presentationTimeUs + " : doRender = " + doRender);
                    }
                    // Waits for the frame to reach the SurfaceTexture before offering it; skipped
                    // when a seek started or decoding stopped, since no consumer needs that frame.
                    if (!this.released && doRender && this.running && this.state == 1) {
                        DebugLog.logInfo(this.logTag, "drainDecoder awaitNewImage");
                        awaitNewImage();
                    }
                    if (!this.interrupted) {
                        synchronized (this.monitorLock) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.logInfo(this.logTag, "drainDecoder has Data mConsumerWaiting = " + this.consumerWaiting);
                            }
                            // Wakes the consumer when it is waiting for this frame, or when the
                            // decoder is released so no caller stays blocked.
                            if (this.consumerWaiting && this.state == 1 || this.released) {
                                notifyConsumer = true;
                            }
                            if (notifyConsumer) {
                                this.monitorLock.notifyAll();
                            }
                            // The producer parks until stepPipeline latches the frame, or seekTo
                            // or release wakes it; it does not park when a seek is already pending
                            // or running is false.
                            this.producerWaiting = true;
                            try {
                                if (this.running) {
                                    if (this.state == 1) {
                                        this.monitorLock.wait();
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            this.producerWaiting = false;
                        }
                    }
                    return 0;
            }
            return 4;
        }
        logInfo(this.logTag, "drainDecoder error mIsDecoderEOS");
        return 2;
    }

    private void notifyFrame(int textureId, long presentationTimeUs) {
        Object[] objArr = {new Integer(textureId), new Long(presentationTimeUs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Latches the newest image into the texture, then reports it; updateTexImage throws -20012
        // on failure.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3537116)) {
            updateTexImage();
            if (this.monitor != null) {
                this.monitor.onFrameDecoded(this.decoderId, textureId, presentationTimeUs);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3537116);
        }
    }

    @Override // com.dianping.video.template.decoder.BaseVideoDecoder
    public void seekTo(long timeUs) {
        Object[] objArr = {new Long(timeUs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 669886)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 669886);
        } else {
            // Flushes by default.
            seekTo(timeUs, true);
        }
    }

    @Override // com.dianping.video.template.decoder.BaseVideoDecoder
    public void seekTo(long timeUs, boolean flush) {
        Object[] objArr = {new Long(timeUs), new Byte(flush ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14189620)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14189620);
            return;
        }
        DebugLog.logInfo(this.logTag, "seekTo suc : us = " + timeUs);
        // Seeks after release are ignored.
        if (this.released) {
            return;
        }
        this.seekPositionUs = timeUs;
        this.seekFlush = flush;
        synchronized (this.monitorLock) {
            // State 0 makes the run loop reseek on its next pass and makes stepPipeline wait for a
            // fresh frame.
            this.state = 0;
            synchronized (this.frameLock) {
                // Frees a decode thread stuck in awaitNewImage so it can return to the loop and
                // see state 0.
                if (this.awaitingFrame) {
                    this.frameReady = true;
                }
                this.frameLock.notifyAll();
            }
            // Latches any frame already queued on the SurfaceTexture, on the caller's thread,
            // which needs the GL context that owns textureId.
            updateTexImage();
            // Wakes one waiter, typically the producer parked in drainDecoder.
            this.monitorLock.notify();
        }
    }

    private void awaitNewImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8731812)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8731812);
            return;
        }
        // Waits in slices of at most 10 seconds for onFrameAvailable. It returns early when
        // interrupted, stops when released, and throws "Surface frame wait timed out" when a wait
        // ends without a frame, which decodeStep turns into -20011.
        synchronized (this.frameLock) {
            this.awaitingFrame = true;
            while (true) {
                if (this.frameReady || this.released) {
                    break;
                }
                try {
                    this.frameLock.wait(10000L);
                    if (this.interrupted) {
                        return;
                    }
                    if (!this.frameReady) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Consumes the signal so the next frame needs a new callback.
            this.frameReady = false;
            this.awaitingFrame = false;
        }
    }

    private void updateTexImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4789494)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4789494);
            return;
        }
        // Any failure to latch the image is reported as DecodeException -20012.
        try {
            this.surfaceTexture.updateTexImage();
        } catch (Exception e) {
            logError("SurTex-20012", "surfaceTexture updateTexImage failed , error is " + ThrowableUtils.getStackTrace(e));
            throw new DecodeException(-20012, "surfaceTexture updateTexImage failed ");
        }
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Object[] objArr = {surfaceTexture};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10018949)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10018949);
            return;
        }
        DebugLog.logInfo(this.logTag, "onFrameAvailable");
        // Signals awaitNewImage; this runs on the handler thread's looper when prepare created
        // one.
        synchronized (this.frameLock) {
            this.frameReady = true;
            this.frameLock.notifyAll();
        }
    }

    @Override // com.dianping.video.template.decoder.BaseVideoDecoder
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5778679)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5778679);
            return;
        }
        // Set before anything else so the decode thread's loops and waits see it as early as
        // possible.
        this.released = true;
        // Frees a decode thread waiting in awaitNewImage.
        synchronized (this.frameLock) {
            if (this.awaitingFrame) {
                this.frameReady = true;
            }
            this.frameLock.notifyAll();
        }
        super.release();
        HandlerThread handlerThread = this.handlerThread;
        // Stops the looper that delivered frame callbacks.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        // Clearing running under the lock and waking a waiter lets run leave its loop;
        // releaseResources then runs on the decode thread, not here.
        synchronized (this.monitorLock) {
            this.running = false;
            this.monitorLock.notify();
        }
    }

    private void releaseResources() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7542115)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7542115);
            return;
        }
        // Each resource is nulled after release so a second pass skips it.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        MediaExtractor mediaExtractor = this.extractor;
        if (mediaExtractor != null) {
            mediaExtractor.release();
            this.extractor = null;
        }
        // Closes the stream opened for plain file paths; a close failure is logged and leaves
        // fileStream set.
        if (this.fileStream != null) {
            try {
                this.fileStream.close();
                this.fileStream = null;
            } catch (Exception e) {
                logError("Fis", "fileInputStream is closed ,error is " + ThrowableUtils.getStackTrace(e));
            }
        }
        // Stop and release have separate catches so a failing stop does not prevent release;
        // errors are logged, never thrown, because handleCodecError gets isThrow false.
        if (this.codec != null) {
            try {
                if (this.codecStarted) {
                    this.codec.stop();
                    this.codecStarted = false;
                }
            } catch (MediaCodec.CodecException e2) {
                handleCodecError("Stop", e2, false, "mediaCodec info is " + this.decoderInfo.toString());
            } catch (Exception e3) {
                logError("Stop", "mediaCodec info is " + this.decoderInfo.toString() + "decoder stop is failed , error is " + ThrowableUtils.getStackTrace(e3));
            }
            try {
                this.codec.release();
            } catch (MediaCodec.CodecException e4) {
                handleCodecError("Release", e4, false, "mediaCodec info is " + this.decoderInfo.toString());
            } catch (Exception e5) {
                logError("Release", "mediaCodec info is " + this.decoderInfo.toString() + "decoder released is failed , error is " + ThrowableUtils.getStackTrace(e5));
            }
            // The codec reference is dropped whether or not stop and release succeeded.
            this.codec = null;
        }
    }

    private void logInfo(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7233177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7233177);
        } else {
            // Prefixes the tag, e.g. "Cfg1st" is logged under "VideoAsyncDecCfg1st".
            UnifyCodeLog.i("VideoAsyncDec" + tag, msg);
        }
    }

    private void logError(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12275983)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12275983);
        } else {
            // Same prefix as logInfo, logged at error level.
            UnifyCodeLog.e("VideoAsyncDec" + tag, msg);
        }
    }

    private void logCodecError(String tag, MediaCodec.CodecException e, String message) {
        Object[] objArr = {tag, e, message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4559358)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4559358);
            return;
        }
        // Same as handleCodecError with isThrow true, so after logging and teardown it throws
        // -20040.
        handleCodecError(tag, e, true, message);
    }

    private void handleCodecError(String tag, MediaCodec.CodecException e, boolean isThrow, String message) {
        Object[] objArr = {tag, e, new Byte(isThrow ? (byte) 1 : (byte) 0), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12253925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12253925);
            return;
        }
        // The exception is logged under the tag plus "CodecExc-20040" before any teardown.
        UnifyCodeLog.e("VideoAsyncDec" + tag + "CodecExc-20040", message + " " + ThrowableUtils.getStackTrace(e));
        if (this.codec == null) {
            return;
        }
        // A recoverable exception stops the codec, a transient one releases it, and one that is
        // neither resets and then releases it.
        try {
            if (e.isRecoverable()) {
                this.codec.stop();
            }
            if (e.isTransient()) {
                this.codec.release();
            }
            if (!e.isTransient() && !e.isRecoverable()) {
                this.codec.reset();
                this.codec.release();
            }
        } catch (Exception e2) {
            UnifyCodeLog.e("VideoAsyncDec" + tag + "CodecExcHdl", message + "handle codec exception is failed , error is " + ThrowableUtils.getStackTrace(e2));
        }
        // Only logCodecError passes true; createDecoder and releaseResources pass false and keep
        // going.
        if (isThrow) {
            throw new DecodeException(-20040, e);
        }
    }

    // stage in the ten-thousands, decoder type in the thousands, 100 for a failure
    private int buildDecoderCode(int source, int type, boolean success) {
        Object[] objArr = {new Integer(source), new Integer(type), new Byte(success ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6519313)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6519313)).intValue();
        }
        // E.g. stage 2, type 1, success gives 1000 + 20000 + 0 = 21000; stage 3, type 2, failure
        // gives 2000 + 30000 + 100 = 32100.
        return (type * 1000) + (source * 10000) + ((success ? 0 : 1) * 100);
    }
}
