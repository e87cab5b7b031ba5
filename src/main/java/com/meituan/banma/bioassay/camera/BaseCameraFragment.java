/*
 * Opens and configures a device camera for a fragment, picks its preview size and orientation, and
 * hands the result to a CameraPreview. openCamera drives the flow: findCameraIds resolves the
 * front and back ids and the side to use, configureParameters and updateDisplayRotation fill one
 * Camera.Parameters object, and that object is applied before the preview is built. Camera ids,
 * cameraPosition (0 unset, 1 front, 2 back) and flashMode are shared state; cameraPosition and
 * flashMode are kept across recreation through the saved-state bundle. Subclasses get hooks for
 * flash modes, camera switches and preview sizing. Each method first asks PatchProxy.isSupport
 * and, when it holds, lets PatchProxy.accessDispatch run the call instead of its own body.
 */
package com.meituan.banma.bioassay.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyCamera;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.BaseFragment;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.bioassay.camera.util.CameraUtils;
import com.meituan.banma.bioassay.camera.util.DeviceQuirks;
import com.meituan.banma.bioassay.camera.util.Degrees;
import com.meituan.banma.bioassay.utils.AppCacheUtil;
import com.meituan.banma.bioassay.utils.ReportUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseCameraFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the first back-facing camera, or -1 until findCameraIds finds one.
     */
    public int backCameraId;
    public CameraCallback callback;
    public PrivacyCamera camera;
    public String flashMode;
    /**
     * Index of the first front-facing camera, or -1 until findCameraIds finds one.
     */
    public int frontCameraId;
    public CameraPreview preview;
    /**
     * Chosen preview size with height in x and width in y, so a 1440x1080 camera size is stored as
     * (1080, 1440); createPreview uses it as the aspect ratio.
     */
    public Point previewSize;
    /**
     * 0 means no side chosen yet, 1 front, 2 back; getCameraId maps 2 to backCameraId and anything
     * else to frontCameraId.
     */
    public int cameraPosition;

    /**
     * Rotation written into the picture parameters; set by updateDisplayRotation.
     */
    public int rotation;
    /**
     * Orientation given to the camera for the on-screen preview; differs from rotation for the
     * front camera on a horizontal display.
     */
    public int displayOrientation;

    public BaseCameraFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2394218)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2394218);
            return;
        }
        this.previewSize = new Point();
        this.cameraPosition = 0;
        // -1 marks an id as not found, which makes findCameraIds scan the cameras on the first
        // open.
        this.frontCameraId = -1;
        this.backCameraId = -1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14290559)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14290559);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Without a camera the activity is closed and saved state is not read.
        if (!CameraUtils.hasCamera(this.getActivity())) {
            ToastUtil.showToast(getActivity(), "您的手机不支持拍照", true);
            this.getActivity().finish();
            return;
        }
        if (savedInstanceState != null) {
            // Restores the side saved in onSaveInstanceState, so findCameraIds keeps it instead of
            // choosing again.
            this.cameraPosition = savedInstanceState.getInt("cameraPosition");
            this.flashMode = savedInstanceState.getString("flashMode");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 2596275)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 2596275);
            return;
        }
        if (outState != null) {
            outState.putInt("cameraPosition", this.cameraPosition);
            outState.putString("flashMode", this.flashMode);
        }
        super.onSaveInstanceState(outState);
    }

    public void openCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14301073)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14301073);
            return;
        }
        Activity activity = this.getActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                // The callback is told before any camera work starts, so it hears of each attempt
                // even if opening then fails.
                if (this.callback != null) {
                    this.callback.openCamera();
                }
                this.findCameraIds();
                // findCameraIds finishes the activity when the device reports zero cameras; this
                // check stops the open there.
                if (activity.isFinishing()) {
                    return;
                }
                int cameraId = this.getCameraId();
                // A missing id for the chosen side falls back to camera index 0.
                cameraId = cameraId == -1 ? 0 : cameraId;
                this.camera = Privacy.createCamera("YOUR_PRIVACY_TOKEN", cameraId);
                Camera.Parameters parameters = this.configureParameters();
                // Rotation must go into the parameters before they are applied on the next line.
                this.updateDisplayRotation(parameters);

                this.camera.setParameters(parameters);
                this.onSupportedFlashModes(CameraUtils.getFlashModes(this.getActivity(), parameters));
                this.createPreview();
                Logger2.info("BaseCameraFragment", "camera opened");
            } catch (Exception e) {
                ToastUtil.showToast(this.getActivity(), "打开相机失败,请重试", true);
                Logger2.error("BaseCameraFragment", e);
                if (this.callback != null) {
                    this.callback.openCameraFailed(Log.getStackTraceString(e));
                }
                ReportUtil.reportEvent("BaseCameraFragment", "camera error", Log.getStackTraceString(e));
            }
            return;
        }
    }

    public void findCameraIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14996633)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14996633);
            return;
        }
        // The scan runs only while one of the ids is unknown; once both are found later opens skip
        // it.
        if (this.backCameraId == -1 || this.frontCameraId == -1) {
            int number = Camera.getNumberOfCameras();
            if (number == 0) {
                Logger2.info("BaseCameraFragment", "openCamera error, msg:No cameras are available on this device.");
                ToastUtil.showToast(this.getActivity(), "打开相机失败，请重新进入", true);
                if (this.callback != null) {
                    this.callback.openCameraFailed("No cameras are available on this device");
                }
                ReportUtil.reportEvent("BaseCameraFragment", "camera error", "No cameras are available on this device");
                this.getActivity().finish();
                return;
            }
            // Stops as soon as both ids are set; the first camera of each facing wins.
            for (int i = 0; i < number && (this.frontCameraId == -1 || this.backCameraId == -1); ++i) {
                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, camInfo);
                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && this.frontCameraId == -1) {
                    this.frontCameraId = i;
                } else if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && this.backCameraId == -1) {
                    this.backCameraId = i;
                }
            }
        }
        // A side is chosen only when none is set yet, so a restored or switched position survives
        // reopening.
        if (this.getCameraPosition() == 0) {
            this.chooseCameraPosition();
        }
    }

    public void chooseCameraPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 246957)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 246957);
            return;
        }
        // Prefers the back camera, then the front one; position stays 0 only if neither was found.
        if (this.backCameraId != -1) {
            this.cameraPosition = 2;
        } else if (this.frontCameraId != -1) {
            this.cameraPosition = 1;
        } else {
            this.cameraPosition = 0;
        }
    }

    public Camera.Parameters configureParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13376230)) {
            return (Camera.Parameters) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13376230);
        }
        // Needs this.camera already open, which openCamera ensures.
        Camera.Parameters param = this.camera.getParameters();
        List<Camera.Size> sizes = param.getSupportedPreviewSizes();
        Logger2.debug("BaseCameraFragment", new String[]{"previewSizeList:" + this.sizeListToString(sizes)});
        // Storing (s.height, s.width) gives the portrait form of the landscape size the camera
        // reports.
        Camera.Size s = this.findOptimalPreviewSize(sizes);
        this.previewSize.set(s.height, s.width);
        Logger2.debug("BaseCameraFragment", new String[]{"preViewSize:" + this.previewSize});
        // On devices DeviceQuirks.isD2Device flags, the camera gets fixed dimensions while
        // previewSize still holds the computed size.
        if (DeviceQuirks.isD2Device()) {
            param.setPreviewSize(DeviceQuirks.PREVIEW_WIDTH, DeviceQuirks.PREVIEW_HEIGHT);
        } else {
            param.setPreviewSize(s.width, s.height);
        }
        return param;
    }

    public void createPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14544543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14544543);
            return;
        }
        Activity activity = this.getActivity();
        // Skips building the view if the fragment lost its activity during the open.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.preview = new CameraPreview(this.getActivity(), this.camera);
        this.preview.setAspectRatio(this.previewSize.x, this.previewSize.y);
        this.preview.setPreviewCallback(new CameraPreview.PreviewCallback() {

            @Override
            public void onPreviewStarted() {
                BaseCameraFragment.this.scheduleAutoFocus();
            }

            @Override
            public void onPreviewStopping() {
            }
        });
    }

    public void releaseCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9765302)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9765302);
            return;
        }
        // Release errors are only logged, so restartCamera carries on to open the camera again.
        try {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
            Logger2.info("BaseCameraFragment", "camera closed");
        } catch (Exception e) {
            Logger2.error("BaseCameraFragment", e);
        }
    }

    public void setFlashMode(String mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, 15877789)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, 15877789);
            return;
        }
        // The mode is stored even when empty or when no camera is open; only a non-empty mode on
        // an open camera is applied and reported.
        this.flashMode = mode;
        if (!TextUtils.isEmpty(mode) && this.camera != null) {
            Camera.Parameters p = this.camera.getParameters();
            p.setFlashMode(mode);
            this.camera.setParameters(p);
            this.onFlashModeChanged(mode);
        }
    }

    /**
     * Switches sides and reopens: the position flips first, so openCamera opens the new side, and
     * because the position is non-zero findCameraIds keeps it.
     */
    public void restartCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11041903)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11041903);
            return;
        }
        this.ensureCameraPosition();
        this.releaseCamera();
        this.openCamera();
        this.onCameraSwitched(this.cameraPosition);
    }

    public void onCameraSwitched(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 14194231)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 14194231);
            return;
        }
        this.scheduleAutoFocus();
    }

    /**
     * Cancels any running focus before starting a new one; the result is ignored and any Throwable
     * is only logged.
     */
    public void autoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11878323)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11878323);
            return;
        }
        if (this.camera == null) {
            return;
        }
        try {
            this.camera.cancelAutoFocus();
            this.camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        } catch (Throwable t) {
            Logger2.error("BaseCameraFragment", t);
        }
    }

    public void scheduleAutoFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9433149)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9433149);
            return;
        }
        // Posted on the fragment's view so focus runs 500 ms later on the UI thread.
        this.getView().postDelayed(new Runnable() {

            @Override
            public void run() {
                BaseCameraFragment.this.autoFocus();
            }
        }, 500L);
    }

    /**
     * Flips the side when the other side exists: from front (1) to back when backCameraId is set,
     * and from back or unset (2 or 0) to front when frontCameraId is set; otherwise the position
     * is unchanged.
     */
    public void ensureCameraPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9817223)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9817223);
            return;
        }
        if (this.getCameraPosition() == 1) {
            if (this.backCameraId != -1) {
                this.cameraPosition = 2;
            }
        } else if (this.frontCameraId != -1) {
            this.cameraPosition = 1;
        }
    }

    /**
     * Empty hook that subclasses override to receive the flash modes reported after each open.
     */
    public void onSupportedFlashModes(List<String> flashModes) {
    }

    /**
     * Empty hook called after a non-empty flash mode was applied to the camera.
     */
    public void onFlashModeChanged(String flashMode) {
    }

    public File createPictureFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3434978)) {
            return (File) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3434978);
        }
        // Creates a .jpg file in the Pictures folder under AppCacheUtil.cacheDir, named by
        // CameraUtils.createTimestampedFile.
        return CameraUtils.createTimestampedFile(this.getActivity(), AppCacheUtil.cacheDir + "/Pictures/", ".jpg");
    }

    public final int getCameraPosition() {
        return this.cameraPosition;
    }

    public int getCameraId() {
        if (this.cameraPosition == 2) {
            return this.backCameraId;
        }
        return this.frontCameraId;
    }

    public int getOverlayColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4447190)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4447190);
        }
        return 4348848;
    }

    /**
     * Overridable height that findOptimalPreviewSize aims for.
     */
    public int getTargetHeight() {
        return 1080;
    }

    public float getTargetAspectRatio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4778664)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4778664);
        }
        // Together with the height of 1080 this gives findOptimalPreviewSize a target width of
        // (int)(1080 * 1.3333334f) = 1440.
        return 1.3333334f;
    }

    public Camera.Size findOptimalPreviewSize(List<Camera.Size> sizes) {
        if (PatchProxy.isSupport(new Object[]{sizes}, this, changeQuickRedirect, 1031771)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{sizes}, this, changeQuickRedirect, 1031771);
        }
        // With the defaults the target is 1440x1080, so minPixels is 1,555,200.
        int targetHeight = this.getTargetHeight();
        int targetWidth = (int) ((float) targetHeight * this.getTargetAspectRatio());
        Camera.Size goodEnough = null;
        int minPixels = targetHeight * targetWidth;
        List<Camera.Size> bigEnough = new ArrayList<>();
        for (Camera.Size size : sizes) {
            // An exact width and height match ends the search at once and wins over any earlier
            // pick.
            if (size.height == targetHeight && size.width == targetWidth) {
                goodEnough = size;
                break;
            }
            int numPixels = size.height * size.width;
            if (numPixels >= minPixels) {
                bigEnough.add(size);
                // Among sizes at least as large as the target, one whose width/height ratio
                // matches the target ratio within 1e-5 is kept; a later match replaces an earlier
                // one.
                float diff = Math.abs(size.width / (float) size.height - this.getTargetAspectRatio());
                if (diff < 1.0E-5) {
                    goodEnough = size;
                }
            }
        }
        // Example: for 1920x1080 and 1280x720 no size matches, only 1920x1080 reaches 1,555,200
        // pixels, so the smallest large-enough size, 1920x1080, is returned; if none is large
        // enough the largest by area is returned, and an empty list makes Collections.max throw.
        if (goodEnough == null) {
            if (bigEnough.size() > 0) {
                goodEnough = Collections.min(bigEnough, new SizeComparator());
            } else {
                Logger2.info("BaseCameraFragment", "Couldn't find any suitable preview size");
                goodEnough = Collections.max(sizes, new SizeComparator());
            }
        }
        return goodEnough;
    }

    /**
     * Returns the entry with the same width and height as size; a null size or no match falls back
     * to findOptimalPreviewSize.
     */
    public Camera.Size findMatchingPreviewSize(List<Camera.Size> sizes, Camera.Size size) {
        if (PatchProxy.isSupport(new Object[]{sizes, size}, this, changeQuickRedirect, 7801372)) {
            return (Camera.Size) PatchProxy.accessDispatch(new Object[]{sizes, size}, this, changeQuickRedirect, 7801372);
        }
        Camera.Size matchingSize = null;
        if (size != null) {
            for (Camera.Size previewSize : sizes) {
                if (previewSize.width != size.width || previewSize.height != size.height) {
                    continue;
                }
                matchingSize = previewSize;
                break;
            }
        }
        if (matchingSize == null) {
            matchingSize = this.findOptimalPreviewSize(sizes);
        }
        return matchingSize;
    }

    public void updateDisplayRotation(final Camera.Parameters params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 9867732)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 9867732);
            return;
        }
        final Camera.CameraInfo camInfo = new Camera.CameraInfo();
        // Uses the id of the current side, so cameraPosition and the ids must be set first, as
        // openCamera does through findCameraIds.
        Camera.getCameraInfo(this.getCameraId(), camInfo);
        int displayRotation = Degrees.getDisplayRotation(this.getActivity());
        this.rotation = Degrees.getRelativeRotation(camInfo.orientation, displayRotation, camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        Logger2.debug("BaseCameraFragment", String.format("Orientations: Sensor = %d˚, Device = %d˚, Display = %d˚", camInfo.orientation, displayRotation, this.rotation));
        // When CameraUtils.isChromium holds, both rotation values are forced to 0.
        if (CameraUtils.isChromium()) {
            this.displayOrientation = this.rotation = 0;
        } else {
            this.displayOrientation = this.rotation;
            // The front camera shows the opposite rotation in this display orientation.
            if (Degrees.isHorizontal(displayRotation) && this.getCameraPosition() == 1) {
                this.displayOrientation = Degrees.getOppositeDegrees(this.rotation);
            }
        }
        params.setRotation(this.rotation);
        if (this.camera != null) {
            // Applies the preview orientation directly, while the picture rotation only takes
            // effect once params are passed to setParameters.
            this.camera.setDisplayOrientation(displayOrientation);
        }
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    /**
     * Each size becomes "(width, height, height/width)" with no separator between entries, e.g.
     * 1920x1080 gives "(1920, 1080, 0.5625)".
     */
    public String sizeListToString(List<Camera.Size> sizes) {
        if (PatchProxy.isSupport(new Object[]{sizes}, this, changeQuickRedirect, 10011011)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sizes}, this, changeQuickRedirect, 10011011);
        }
        StringBuilder str = new StringBuilder();
        for (Camera.Size size : sizes) {
            str.append("(");
            str.append(size.width);
            str.append(", ");
            str.append(size.height);
            str.append(", ");
            str.append(1.0 * size.height / size.width);
            str.append(")");
        }
        return str.toString();
    }

    /**
     * In this class openCamera fires before each open, and openCameraFailed fires with a message
     * or stack trace on failure.
     */
    public interface CameraCallback {
        void openCamera();

        void openCameraSuccess();

        void openCameraFailed(String errorMsg);

        void openCameraTimeout();
    }

    /**
     * Orders sizes by pixel area, giving -1, 0 or 1; findOptimalPreviewSize uses it to pick the
     * smallest large-enough or the largest size.
     */
    static class SizeComparator implements Comparator<Camera.Size> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public SizeComparator() {
        }

        @Override
        public int compare(Camera.Size s1, Camera.Size s2) {
            return compareSizes(s1, s2);
        }

        public int compareSizes(Camera.Size a, Camera.Size b) {
            if (PatchProxy.isSupport(new Object[]{a, b}, this, changeQuickRedirect, 13969750)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{a, b}, this, changeQuickRedirect, 13969750);
            }
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) a.width * a.height -
                    (long) b.width * b.height);
        }

    }

}
