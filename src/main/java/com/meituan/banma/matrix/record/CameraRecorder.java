/*
 * Drives one Camera2 device for three kinds of capture, chosen from the encode config:
 * MediaRecorder video, YUV frames fed to the shared VideoEncoder, or YUV frames saved as bitmaps.
 * openCamera picks the preview size and fps range, sets up one output path, and opens the camera
 * on a private handler thread. The open callback then builds the capture session, and the
 * session's configured callback sets the repeating request and starts the encoder or recorder.
 * Frames arrive on the same handler thread, through onImageAvailable or the photo listener.
 * stopRecord tears everything down and reports the collected frame timestamps to the listener.
 */
package com.meituan.banma.matrix.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyCameraManager;
import com.meituan.android.privacy.interfaces.PrivacyMediaRecorder;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.record.bean.CameraSizeSelector;
import com.meituan.banma.matrix.record.config.EncodeConfig;
import com.meituan.banma.matrix.record.config.EncodeConfigBase;
import com.meituan.banma.matrix.record.config.PhraseListConfig;
import com.meituan.banma.matrix.record.config.RecordQualityConfig;
import com.meituan.banma.matrix.record.utils.RecordUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拍照、录屏、视频帧采集共用
 */
public class CameraRecorder implements ImageReader.OnImageAvailableListener {
    /**
     * Checked by PatchProxy.isSupport at the top of most methods; when that reports support, the
     * call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to the Privacy factory calls when the camera manager and media recorder are created.
     */
    private String tag;
    private Context context;

    /**
     * Read at callback time: onOpened calls onFinish, onDisconnected calls onStart, onError calls
     * onProgress with the error code, and stopRecord and the photo listener call onCancel.
     */
    private RecordCallback listener;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Set only for frame capture or photo capture; startPreview adds its surface to the session
     * and the request.
     */
    private ImageReader imageReader;

    /**
     * Set only on the MediaRecorder path; startRecording starts it only when present, and
     * stopRecord stops, releases and clears it.
     */
    private PrivacyMediaRecorder mediaRecorder; // 帧采集时不用录音
    /**
     * All camera, session and image callbacks are posted here; startRecording only logs and
     * returns while it is null.
     */
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;
    /**
     * Built once in onConfigured and sent as the repeating request.
     */
    private CaptureRequest previewRequest;
    private Size previewSize;
    /**
     * Its lower bound is the source frame rate; when it is null, frame capture assumes 30 and
     * MediaRecorder uses 15.
     */
    private Range<Integer> fpsRange;
    /**
     * Kept from openCamera so applyStabilization can read the supported modes later.
     */
    private CameraCharacteristics cameraCharacteristics; // 防抖
    /**
     * Set in openCamera; a RecordQualityConfig selects video, and any other type is cast to
     * PhraseListConfig for photos. Its level chooses the autofocus mode and the encoder.
     */
    private EncodeConfigBase recordConfig;

    /**
     * Derived from LENS_FACING; picks the MediaRecorder orientation hint and the bitmap rotation,
     * and is passed to VideoEncoder.start.
     */
    private boolean isFrontCamera;
    /**
     * Counts every frame delivered to onImageAvailable, so only every frameInterval-th frame gets
     * encoded.
     */
    private int frameCount = 0;
    /**
     * Wall-clock milliseconds of each frame queued to the encoder; cleared in openCamera and
     * handed to onIdsReady in stopRecord.
     */
    private ArrayList<Long> timestamps = new ArrayList<>();

    public CameraRecorder(Context context, String tag) {
        if (PatchProxy.isSupport(new Object[]{context, tag}, this, changeQuickRedirect, 3537963)) {
            PatchProxy.accessDispatch(new Object[]{context, tag}, this, changeQuickRedirect, 3537963);
            return;
        }
        // Only stores the arguments; nothing touches the camera until openCamera.
        this.context = context;
        this.tag = tag;
    }

    /**
     * Runs on backgroundHandler, because openCamera passes that handler along with this callback.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice device) {
            // startPreview needs cameraDevice set first; otherwise it logs and returns.
            cameraDevice = device;
            startPreview();

            if (listener != null) {
                // Fires as soon as the device opens, before the capture session is configured.
                listener.onFinish();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice device) {
            Logger2.debug("RecordVideo", "onDisconnected");
            // Closing the device and nulling the field keeps stopRecord from closing it a second
            // time.
            device.close();
            cameraDevice = null;
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onError(@NonNull CameraDevice device, int error) {
            Logger2.error("RecordVideo", "camera open failed, error: " + error);
            device.close();
            cameraDevice = null;
            if (listener != null) {
                // The listener receives the raw Camera2 error code.
                listener.onProgress(error);
            }
        }
    };

    private void startPreview() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15009107)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15009107);
            return;
        }
        // Both values are needed: the device to build the request and the session, and the size
        // set in openCamera.
        if (null == cameraDevice || null == previewSize) {
            Logger2.debug("RecordVideo", "can not start preview");
            return;
        }

        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            final List<Surface> surfaces = new ArrayList<>();

            // Request targets must be among the session's surfaces, so each non-null output goes
            // into both the builder and the list.
            if (mediaRecorder != null) {
                builder.addTarget(mediaRecorder.getSurface());
                surfaces.add(mediaRecorder.getSurface());
            }
            if (imageReader != null) {
                builder.addTarget(imageReader.getSurface());
                surfaces.add(imageReader.getSurface());
            }

            // The builder is finished only inside onConfigured, so every setting below applies to
            // the request sent after the session exists.
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    captureSession = session;
                    // Level 1 uses continuous-video autofocus; any other level uses
                    // continuous-picture.
                    if (recordConfig.level == 1) {
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    } else {
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    }
                    builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    // Stabilization and the fps range are set before build, so they apply to every
                    // repeated frame.
                    applyStabilization(builder);
                    if (fpsRange != null) {
                        Logger2.debug("RecordVideo", "set fps: " + fpsRange);
                        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
                    }
                    previewRequest = builder.build();
                    // Recording starts only after a configured session exists; onConfigureFailed
                    // only logs, and nothing starts.
                    startRecording();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Logger2.error("RecordVideo", "createCaptureSession onConfigureFailed");
                }
            }, backgroundHandler);
        } catch (Exception e) {
            Logger2.error("RecordVideo", e);
        }
    }

    private void startRecording() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14622354)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14622354);
            return;
        }
        // On the normal path both are set by this point; if either is null, the method only logs.
        if (previewRequest == null || backgroundHandler == null) {
            Logger2.debug("RecordVideo", "startRecord: mPreviewRequest or mBackgroundHandler is null");
            return;
        }

        Logger2.debug("RecordVideo", "startRecord");
        try {
            // The repeating request keeps feeding every session surface, which drives
            // onImageAvailable or the MediaRecorder input.
            captureSession.setRepeatingRequest(previewRequest, null, backgroundHandler);

            // Level 3 without a MediaRecorder is the frame-capture path; frames then reach
            // VideoEncoder through onImageAvailable, so only the encoder is started here.
            if (recordConfig.level == 3 && mediaRecorder == null) {
                VideoEncoder.getInstance().start(isFrontCamera);
            } else {
                if (mediaRecorder != null) {
                    mediaRecorder.start();
                }
            }
        } catch (Throwable t) {
            Logger2.error("RecordVideo", t);
        }
    }

    public void stopRecord() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12321736)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12321736);
            return;
        }
        try {
            Logger2.debug("RecordVideo", "stopRecord");

            // Repeating stops before the device closes, so no more frames reach the outputs
            // released below.
            if (captureSession != null) {
                captureSession.stopRepeating();
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            // Decided by level alone, so the encoder is stopped for any level-3 config, including
            // one that was set up with MediaRecorder.
            if (recordConfig.level == 3) {
                VideoEncoder.getInstance().stop();
            }
            if (mediaRecorder != null) {
                try {
                    // MediaRecorder.stop throws RuntimeException when no valid data was recorded;
                    // catching it here lets release still run.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    Logger2.error("RecordVideo", e);
                }
                mediaRecorder.release();
                mediaRecorder = null;
            }
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

            // The thread ends only after everything that posts to it is closed; the next
            // openCamera starts a new one.
            stopBackgroundThread();
            // 加次判断，如果不是拍照，才可以
            if (recordConfig instanceof RecordQualityConfig) {
                if (listener instanceof RecordBatchCallback) {
                    ((RecordBatchCallback) listener).onIdsReady(timestamps);
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        } catch (Throwable t) {
            Logger2.error("RecordVideo", t);
        }
    }

    /**
     * 1. 合法性判断
     * 2. 开始后台线程
     * 3. load 一些media record
     * 4. camera manager openCamera
     */
    public void openCamera(CameraSizeSelector bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, 1251752)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, 1251752);
            return;
        }
        // Without a bean or an encodeConfig, nothing is started and the camera is not opened.
        if (bean == null || bean.encodeConfig == null) {
            Logger2.debug("RecordVideo", "openCameraRecord recordConfig is null");
            return;
        }

        try {
            // Started first, because every callback registered below is posted to
            // backgroundHandler.
            startBackgroundThread();
            // Cleared so that onIdsReady reports only this session's frames.
            timestamps.clear();
            recordConfig = bean.encodeConfig;
            PrivacyCameraManager cameraManager = Privacy.createCameraManager(context, tag);
            cameraCharacteristics = cameraManager.getCameraCharacteristics(bean.mode);

            // previewSize must exist before the setup calls, which size the ImageReader and
            // MediaRecorder from it.
            previewSize = bean.selectSize(cameraCharacteristics);
            fpsRange = bean.selectFpsRange(cameraCharacteristics);
            isFrontCamera = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) != CameraCharacteristics.LENS_FACING_FRONT ? false : true;

            if (bean.encodeConfig instanceof RecordQualityConfig) {
                Pair<Integer, Boolean> result = RecordUtils.getAvcEncoderSupport();
                int avcLevel = result.first;
                boolean avcCBR = result.second;

                // Example: level 3 with a reported avcLevel of 4 goes to frame capture; level 3
                // with avcLevel 0, or any other level, goes to MediaRecorder.
                if (avcLevel == 0 || recordConfig.level != 3) {
                    setupMediaRecorder((RecordQualityConfig) recordConfig);
                } else {
                    setupVideoFrameCapture((RecordQualityConfig) recordConfig, avcLevel, avcCBR);
                }
            } else {
                // A config that is not a RecordQualityConfig is cast here, so any other type
                // throws ClassCastException, which the catch below handles.
                setupPhotoCapture((PhraseListConfig) recordConfig);
            }
            // Opening is asynchronous; cameraStateCallback carries the flow on to startPreview.
            cameraManager.openCamera(bean.mode, cameraStateCallback, backgroundHandler);
        } catch (Throwable t) {
            // Any failure above, including a failed prepare, skips opening the camera; a batch
            // listener also gets the stack trace as text.
            if (listener instanceof RecordBatchCallback) {
                ((RecordBatchCallback) listener).onMessage(Log.getStackTraceString(t));
            }
            Logger2.debug("RecordVideo", t);
        }
    }

    // ---录屏 + 帧采集都需要 setup 其中 ImageReader监听者不同
    private void setupVideoFrameCapture(RecordQualityConfig recordConfig, int avcLevel, boolean avcCBR) {
        if (PatchProxy.isSupport(new Object[]{recordConfig, new Integer(avcLevel), new Byte(avcCBR ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3398660)) {
            PatchProxy.accessDispatch(new Object[]{recordConfig, new Integer(avcLevel), new Byte(avcCBR ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3398660);
            return;
        }
        // A two-image YUV reader at preview size, with this object as the listener, so frames go
        // to onImageAvailable.
        imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(this, backgroundHandler);

        int frameRate = recordConfig.frameRate;
        int srcFrameRate = fpsRange == null ? 30 : fpsRange.getLower();
        // Integer division; for example, a 30 fps source with frameRate 10 gives an interval of 3.
        int frameInterval = srcFrameRate / frameRate;
        int bitRate = recordConfig.bitrate;

        int format;
        // A reported level of 3 or 4 selects semi-planar input; every other value selects planar.
        if (avcLevel == 4 || avcLevel == 3) {
            format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        } else {
            format = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        }
        EncodeConfig encodeConfig = new EncodeConfig(format, bitRate, frameInterval, previewSize.getWidth(), previewSize.getHeight(), recordConfig.profile, avcCBR);
        // Must be set before startRecording calls VideoEncoder.start.
        VideoEncoder.getInstance().setConfig(encodeConfig);
    }

    private void setupMediaRecorder(RecordQualityConfig recordConfig) {
        if (PatchProxy.isSupport(new Object[]{recordConfig}, this, changeQuickRedirect, 2389511)) {
            PatchProxy.accessDispatch(new Object[]{recordConfig}, this, changeQuickRedirect, 2389511);
            return;
        }
        // MediaRecorder needs its sources set before the output format, the encoders and settings
        // after it, and prepare last, which this sequence follows.
        mediaRecorder = Privacy.createMediaRecorder(tag);

        // The audio source and the AAC encoder are set together, and only when the config enables
        // them.
        if (recordConfig.enabled) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        // The config's profile value is used as the output file argument.
        mediaRecorder.setOutputFile(recordConfig.profile);
        // 需要设置audio相关source，format和encoder，根据配置决定是否做
        if (recordConfig.enabled) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        mediaRecorder.setVideoEncodingBitRate(recordConfig.bitrate);
        // Uses the lower fps bound, or 15 when no range was selected.
        int frameRate = fpsRange == null ? 15 : fpsRange.getLower();
        mediaRecorder.setVideoFrameRate(frameRate);
        if (previewSize != null) {
            mediaRecorder.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
        }

        // Rotation hint: 270 for the front lens, 90 for any other.
        if (isFrontCamera) {
            mediaRecorder.setOrientationHint(270);
        } else {
            mediaRecorder.setOrientationHint(90);
        }

        try {
            // On failure the recorder is released and an exception is rethrown, so openCamera
            // stops before opening the camera.
            mediaRecorder.prepare();
        } catch (IOException e) {
            Logger2.debug("RecordVideo", e);
            mediaRecorder.release();
            mediaRecorder = null;
            throw new IllegalStateException(e);
        }
    }

    private void setupPhotoCapture(PhraseListConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 6949280)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 6949280);
            return;
        }
        // The same reader shape as frame capture, but its frames go to this listener instead of
        // onImageAvailable.
        imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = null;
                try {
                    // Once the config is exhausted, later frames are skipped without being
                    // acquired.
                    if (config.isExhausted()) {
                        Logger2.debug("RecordVideo", "capture img achieve max num");
                        return;
                    }

                    // acquireLatestImage drops older queued images; the finally block closes the
                    // image so the reader's two slots stay free.
                    image = reader.acquireLatestImage();
                    if (image != null && image.getPlanes() != null && image.getPlanes().length >= 3) {
                        // The frame is converted to YUV bytes, rotated to a bitmap by lens, and
                        // saved with config.next() and config.limit.
                        byte[] bytes = RecordUtils.imageToYuvBytes(image, 3);
                        Bitmap bitmap = RecordUtils.yuvToRotatedBitmap(bytes, image.getWidth(), image.getHeight(), isFrontCamera);
                        RecordUtils.saveBitmap(bitmap, config.next(), config.limit);
                        // Checked again after saving, so the listener hears about it on the frame
                        // that reached the limit.
                        if (config.isExhausted()) {
                            Logger2.debug("RecordVideo", "capture img achieve max num on finish");
                            listener.onCancel();
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("RecordVideo", e);
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }, backgroundHandler);
    }

    private void applyStabilization(CaptureRequest.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 12223360)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 12223360);
            return;
        }
        if (builder == null || cameraCharacteristics == null) {
            return;
        }

        // Electronic stabilization is tried first; the return on success means optical
        // stabilization is tried only when EIS is not listed.
        int[] modes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        if (modes != null) {
            // binarySearch returns a non-negative index only when the mode is present in the
            // array.
            int index = Arrays.binarySearch(modes, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
            if (index >= 0 && index < modes.length) {
                Logger2.debug("RecordVideo", "设置EIS");
                builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                return;
            }
        }

        int[] oisModes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (oisModes != null) {
            int index = Arrays.binarySearch(oisModes, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            if (index >= 0 && index < oisModes.length) {
                Logger2.debug("RecordVideo", "设置OIS");
                builder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
            }
        }
    }

    private void startBackgroundThread() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5371191)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5371191);
            return;
        }
        // An existing thread and handler are reused, so a repeated openCamera does not start
        // another thread.
        if (backgroundThread == null || backgroundHandler == null) {
            Logger2.debug("RecordVideo", "startBackgroundThread");
            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    private void stopBackgroundThread() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1532106)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1532106);
            return;
        }
        Logger2.debug("RecordVideo", "stopBackgroundThread");
        if (backgroundThread != null) {
            // quitSafely lets messages that are already due run before the looper stops.
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    public void setListener(RecordCallback listener) {
        // The field is read at callback time, so setting it after openCamera still takes effect.
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (PatchProxy.isSupport(new Object[]{reader}, this, changeQuickRedirect, 15216671)) {
            PatchProxy.accessDispatch(new Object[]{reader}, this, changeQuickRedirect, 15216671);
            return;
        }
        // Photo configs use their own listener, so frames here are ignored for them.
        if (!(recordConfig instanceof RecordQualityConfig)) {
            return;
        }

        RecordQualityConfig config = (RecordQualityConfig) recordConfig;
        Image image = null;
        try {
            // Takes the newest frame and drops older ones; the count below advances even when
            // image is null.
            image = reader.acquireLatestImage();
            frameCount++;
            // Only every frameInterval-th frame is encoded: with a 30 fps source and frameRate 10,
            // frames 3, 6, 9 and so on are queued and the rest are dropped. A frameRate of 0
            // throws ArithmeticException, which the catch below logs.
            int frameInterval = Math.max(1, (fpsRange == null ? 30 : fpsRange.getLower()) / config.frameRate);
            if (frameCount % frameInterval == 0) {
                if (image != null && image.getPlanes() != null && image.getPlanes().length >= 3) {
                    // The encoder support is probed again for each kept frame and decides the byte
                    // layout of the conversion.
                    int encodeFormat = RecordUtils.getAvcEncoderSupport().first;

                    byte[] imageByte = RecordUtils.imageToYuvBytes(image, encodeFormat);
                    // Image timestamps are in nanoseconds; dividing by 1000 gives the microsecond
                    // pts passed to the encoder.
                    long ptsUs = image.getTimestamp() / 1000;
                    // Stores wall-clock time, not the pts, for onIdsReady.
                    timestamps.add(System.currentTimeMillis());
                    VideoEncoder.getInstance().queueFrame(imageByte, ptsUs);
                }
            }
        } catch (Exception e) {
            Logger2.error("RecordVideo", e);
        } finally {
            if (image != null) {
                // Always closed, so the two-image reader can keep delivering frames.
                image.close();
            }
        }
    }
}
