/*
 * Runs a still-capture screen on the android.hardware.Camera API. The camera opens in onResume and
 * is released in onPause, and taps on the bound views take a picture, finish the activity, switch
 * camera, toggle flash or autofocus. A capture goes from takePicture through the JPEG callback
 * into savePicture, which checks space, decodes, rotates and hands the bitmap to
 * ImageUtil.saveBitmap, whose callback calls handleCapturedFile. If the file is not on disk yet,
 * PictureSaveChecker and SaveRetryTask re-enter handleCapturedFile once a second until it appears
 * or the check limit is passed. A found file stops the preview, and its path goes to the attached
 * PreviewActionListener.
 */
package com.meituan.banma.bioassay.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.bioassay.R;
import com.meituan.banma.bioassay.camera.util.DeviceQuirks;
import com.meituan.banma.bioassay.camera.util.FileUtils;
import com.meituan.banma.bioassay.camera.util.ImageUtil;
import com.meituan.banma.bioassay.camera.util.SaveCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class CameraFragment extends BaseCameraFragment {
    /**
     * Static redirect read by the PatchProxy.isSupport guards in this class; when a guard reports
     * support, the call is dispatched through PatchProxy and the method's own body below it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView cancelTakeButton;
    public ImageView changeCameraButton;
    public ImageView flashModeButton;
    public ViewGroup previewContainer;
    /**
     * Set in onAttach only when the context implements PreviewActionListener; otherwise it stays
     * null and onPictureSaved skips the notification.
     */
    public PreviewActionListener host;
    /**
     * Created in the constructor and shared by all save attempts; handleCapturedFile reads and
     * resets its count, and onDestroy clears its handler.
     */
    public PictureSaveChecker saveChecker;
    public ImageView takePictureButton;

    // Polls for the saved picture file once a second, giving up after 15 checks.
    class PictureSaveChecker {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Handler handler;
        /**
         * Counts the checks made so far. It is set back to 0 when the limit is exceeded or the file
         * is found.
         */
        public int savedCheckCount;

        public PictureSaveChecker() {
            if (PatchProxy.isSupport(new Object[]{CameraFragment.this}, this, changeQuickRedirect, 6401297)) {
                PatchProxy.accessDispatch(new Object[]{CameraFragment.this}, this, changeQuickRedirect, 6401297);
                return;
            }
            this.handler = new Handler();
            this.savedCheckCount = 0;
        }

        /**
         * Each call adds one to the count and, while the count is at most 15, schedules a
         * SaveRetryTask after 1000 ms. Example: the save callback's miss is check 1, retries run
         * at counts 1 through 15, and the 16th miss resets the count, dismisses loading and
         * reports failure, about 15 seconds after the first check.
         */
        public void checkSavedPicture(File file) {
            if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 238453)) {
                PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 238453);
                return;
            }
            this.savedCheckCount++;
            if (this.savedCheckCount > 15) {
                this.savedCheckCount = 0;
                CameraFragment.this.dismissLoading();
                CameraFragment.this.showSaveFailure(file);
                return;
            }
            this.handler.postDelayed(new SaveRetryTask(file), 1000);
            Logger2.info("CameraFragment", "check picture saved times:" + this.savedCheckCount);
        }
    }

    /**
     * Runnable posted by PictureSaveChecker; it keeps the file and re-enters the save check
     * through savePictureFile on the thread of the handler's looper.
     */
    class SaveRetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public File file;

        public SaveRetryTask(File file) {
            if (PatchProxy.isSupport(new Object[]{CameraFragment.this, file}, this, changeQuickRedirect, 8419322)) {
                PatchProxy.accessDispatch(new Object[]{CameraFragment.this, file}, this, changeQuickRedirect, 8419322);
                return;
            }
            this.file = file;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12776368)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12776368);
            } else {
                CameraFragment.savePictureFile(CameraFragment.this, this.file);
            }
        }
    }

    public CameraFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13657619)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13657619);
        } else {
            this.saveChecker = new PictureSaveChecker();
        }
    }

    /**
     * Static entry point that SaveRetryTask and the save callback in savePicture use to reach the
     * private handleCapturedFile.
     */
    public static void savePictureFile(CameraFragment cameraFragment, File file) {
        cameraFragment.handleCapturedFile(file);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 5904652)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 5904652);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Looks up the buttons and the preview container by id into fields that createPreview and
        // the flash callbacks later use.
        bindViews(view);
    }

    public void bindViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 2100397)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 2100397);
            return;
        }
        this.flashModeButton = (ImageView) view.findViewById(R.id.btn_flash_mode);
        this.cancelTakeButton = (ImageView) view.findViewById(R.id.btn_cancel_take);
        this.takePictureButton = (ImageView) view.findViewById(R.id.btn_take_picture);
        this.changeCameraButton = (ImageView) view.findViewById(R.id.btn_change_camera);
        this.previewContainer = (ViewGroup) view.findViewById(R.id.rl_preview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bio_fragment_camera_capture;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15564711)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15564711);
            return;
        }
        super.onAttach(context);
        if (context instanceof PreviewActionListener) {
            this.host = (PreviewActionListener) context;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2989799)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2989799);
            return;
        }
        super.onResume();
        // Opening here and releasing in onPause pairs each foreground period with one camera
        // session, so the camera is not held while the fragment is paused.
        openCamera();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7352122)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7352122);
            return;
        }
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        // Drops any pending SaveRetryTask so no delayed retry reaches the fragment after it is
        // destroyed.
        this.saveChecker.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({2131492959})
    public void onTakePictureClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5800030)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5800030);
        } else {
            takePicture();
        }
    }

    @OnClick({2131492949})
    public void onCancelTakeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7782629)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7782629);
        } else {
            // Cancel finishes the whole host activity, not only this fragment.
            getActivity().finish();
        }
    }

    @OnClick({2131492951})
    public void onChangeCameraClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5842704)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5842704);
        } else {
            restartCamera();
        }
    }

    @OnClick({2131492953})
    public void onFlashModeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2508878)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2508878);
        } else if (this.flashMode == null || !this.flashMode.equals("off")) {
            setFlashMode("off");
        } else {
            setFlashMode("on");
        }
    }

    @Override
    public void createPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1209379)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1209379);
            return;
        }
        super.createPreview();
        // Only a CameraPreview at index 0 is removed, so other children of the container survive
        // when the preview is rebuilt.
        if (this.previewContainer.getChildCount() > 0 && (this.previewContainer.getChildAt(0) instanceof CameraPreview)) {
            this.previewContainer.removeViewAt(0);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the preview first in drawing order, so any other children of the container
        // are drawn on top of it.
        this.previewContainer.addView(this.preview, 0, params);
    }

    @Override
    public Camera.Parameters configureParameters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3709814)) {
            return (Camera.Parameters) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3709814);
        }
        Camera.Parameters parameters = super.configureParameters();
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        Logger2.info("CameraFragment", new String[]{"pictureSizeList:" + sizeListToString(pictureSizeList)});
        // The picture size is picked from the supported list by findMatchingPreviewSize, given the
        // preview size already set on the parameters.
        Camera.Size pictureSize = findMatchingPreviewSize(pictureSizeList, parameters.getPreviewSize());
        Logger2.info("CameraFragment", new String[]{"pictureSize: width=" + pictureSize.width + ", height=" + pictureSize.height});
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setWhiteBalance("auto");
        // 100 is the highest JPEG quality.
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        return parameters;
    }

    @Override
    public void onSupportedFlashModes(List<String> flashModes) {
        if (PatchProxy.isSupport(new Object[]{flashModes}, this, changeQuickRedirect, 5918791)) {
            PatchProxy.accessDispatch(new Object[]{flashModes}, this, changeQuickRedirect, 5918791);
            return;
        }
        super.onSupportedFlashModes(flashModes);
        // With no flash modes reported, the button shows the off icon and is disabled, and no
        // flash mode is set.
        if (flashModes == null || flashModes.isEmpty()) {
            this.flashModeButton.setImageResource(R.drawable.bio_capture_flash_off);
            this.flashModeButton.setEnabled(false);
            return;
        }
        // Without a stored mode, "off" is preferred, then "on", and "off" is still requested when
        // neither is listed; a stored mode is reapplied unchanged.
        if (TextUtils.isEmpty(this.flashMode)) {
            if (flashModes.contains("off")) {
                setFlashMode("off");
            } else if (flashModes.contains("on")) {
                setFlashMode("on");
            } else {
                setFlashMode("off");
            }
        } else {
            setFlashMode(this.flashMode);
        }
        // Reached only when at least one flash mode is supported.
        this.flashModeButton.setEnabled(true);
    }

    @Override
    public void onFlashModeChanged(String flashMode) {
        if (PatchProxy.isSupport(new Object[]{flashMode}, this, changeQuickRedirect, 10021286)) {
            PatchProxy.accessDispatch(new Object[]{flashMode}, this, changeQuickRedirect, 10021286);
            return;
        }
        super.onFlashModeChanged(flashMode);
        // Any mode other than exactly "off", null included, shows the on icon, matching the toggle
        // rule in onFlashModeClick.
        if (flashMode == null || !flashMode.equals("off")) {
            this.flashModeButton.setImageResource(R.drawable.bio_capture_flash_on);
        } else {
            this.flashModeButton.setImageResource(R.drawable.bio_capture_flash_off);
        }
    }

    @OnClick({2131493371})
    public void onPreviewClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10001815)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10001815);
        } else {
            autoFocus();
        }
    }

    public void takePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15949041)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15949041);
            return;
        }
        // The shutter and raw callbacks do nothing; only the JPEG callback does work, saving the
        // data to a new file from createPictureFile.
        Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        };
        Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
            }
        };
        Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Exceptions from creating the file or from savePicture are caught here, logged
                // and shown to the user as a toast.
                try {
                    CameraFragment.this.savePicture(data, CameraFragment.this.createPictureFile());
                } catch (Exception e) {
                    Logger2.info("CameraFragment", e);
                    ToastUtil.showToast(CameraFragment.this.getActivity(), "保存图片失败，请重试", true);
                }
            }
        };
        // With a null camera no capture is attempted; the error is logged and a toast asks the
        // user to reopen the camera.
        if (this.camera != null) {
            try {
                this.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                return;
            } catch (Exception e) {
                Logger2.error("CameraFragment", "调用系统相机拍照失败，msg：" + e.getMessage());
                ToastUtil.showToast(getActivity(), "拍照失败,请重试", true);
                return;
            }
        }
        Logger2.error("CameraFragment", "打开相机失败, mCamera is null");
        ToastUtil.showToast(getActivity(), "打开相机失败,请重新打开", true);
    }

    public void savePicture(byte[] data, File file) {
        if (PatchProxy.isSupport(new Object[]{data, file}, this, changeQuickRedirect, 2120011)) {
            PatchProxy.accessDispatch(new Object[]{data, file}, this, changeQuickRedirect, 2120011);
            return;
        }
        int length = data.length;
        // The JPEG byte count is checked against free space in the target file's parent directory
        // before any decoding; when it does not fit, nothing is written and a storage-full toast
        // is shown.
        if (FileUtils.hasEnoughSpace(length, file.getParent())) {
            showLoading("照片生成中...");
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 4000x3000 capture
            // decodes to about 24 MB instead of 48 MB, without an alpha channel.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length, opts);
            int rotation = getBitmapRotation(bitmap);
            // Only a positive angle rotates; at 0 the decoded bitmap is kept. createBitmap with
            // filtering returns a new bitmap whose width and height swap for 90 or 270.
            if (rotation > 0) {
                Matrix matrix = new Matrix();
                matrix.reset();
                matrix.postRotate((float) rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // processBitmap runs on the rotated bitmap before saving. The callback either
            // dismisses loading and reports failure, or moves on to handleCapturedFile, which
            // checks that the file is on disk.
            ImageUtil.saveBitmap(processBitmap(bitmap), getOverlayColor(), file, new SaveCallback() {
                @Override
                public void onResult(Exception e) {
                    if (e != null) {
                        CameraFragment.this.dismissLoading();
                        CameraFragment.this.showSaveFailure(file);
                        Logger2.error("CameraFragment", "拍照失败,msg:" + e.getMessage());
                    } else {
                        CameraFragment.savePictureFile(CameraFragment.this, file);
                    }
                }
            });
            return;
        }
        Logger2.error("CameraFragment", "不能保存图片，因为存储空间已经满了: data length = " + length);
        ToastUtil.showToast(getActivity(), "存储空间已满,请清理后再拍照", true);
    }

    /**
     * On devices DeviceQuirks reports as Samsung or Sony, only getCameraPosition matters: 90 when
     * it returns 2, otherwise 270. Elsewhere a landscape bitmap takes the stored rotation field
     * and a portrait or square one gets 0; a 4000x3000 bitmap gets this.rotation, a 3000x4000
     * bitmap gets 0.
     */
    public int getBitmapRotation(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 15220488)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 15220488)).intValue();
        } else if (DeviceQuirks.isSamsung() || DeviceQuirks.isSony()) {
            return getCameraPosition() == 2 ? 90 : 270;
        } else if (bitmap.getWidth() > bitmap.getHeight()) {
            return this.rotation;
        } else {
            return 0;
        }
    }

    /**
     * Called first from the save callback, then from each SaveRetryTask. A found file resets the
     * check count so the next capture starts from 0, dismisses loading and hands the path on; a
     * missing file counts as one more check.
     */
    private void handleCapturedFile(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 6057902)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 6057902);
        } else if (file.exists()) {
            this.saveChecker.savedCheckCount = 0;
            dismissLoading();
            try {
                // An exception thrown by onPictureSaved, including one from the host, is reported
                // as a save failure instead of propagating.
                onPictureSaved(file.getAbsolutePath());
            } catch (Exception e) {
                showSaveFailure(file);
                Logger2.error("CameraFragment", "拍照失败,msg:" + e.getMessage());
            }
        } else {
            this.saveChecker.checkSavedPicture(file);
        }
    }

    public void showSaveFailure(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 10707324)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 10707324);
            return;
        }
        ToastUtil.showToast(getActivity(), "拍照失败,请重试", true);
        Logger2.error("CameraFragment", "图片保存失败, filePath:" + file.getAbsolutePath());
    }

    /**
     * Stops the preview before passing the absolute path to the host; with no attached host the
     * path is not passed anywhere.
     */
    public void onPictureSaved(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, 12101849)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, 12101849);
            return;
        }
        if (this.camera != null) {
            this.camera.stopPreview();
        }
        if (this.host != null) {
            this.host.onPictureSaved(filePath);
        }
    }

    /**
     * Hook applied in savePicture between rotation and saving; here it returns the bitmap
     * unchanged, and a subclass can override it to change the image.
     */
    public Bitmap processBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
