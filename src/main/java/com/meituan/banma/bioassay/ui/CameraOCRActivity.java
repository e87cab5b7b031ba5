/*
 * Takes one photo through an authentication camera fragment and checks the saved file. If the file
 * passes, it is uploaded through OcrUploader, and the parsed OCR JSON or an error message is
 * returned to the caller as the activity result. onPictureUsed starts the chain, and uploadImage
 * rejects empty paths, missing files, zero-length files and small images before it starts the
 * upload. The activity passes itself to the uploader as the DetectListener. Its callbacks share
 * imagePath and ocrResult: onSuccess swaps in the reported path, and onResult or onError closes
 * the progress dialog, sets the result and finishes.
 */
package com.meituan.banma.bioassay.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.ui.dialog.DialogUtils;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.base.net.utils.JsonUtils;
import com.meituan.banma.bioassay.R;
import com.meituan.banma.bioassay.camera.CameraActivity;
import com.meituan.banma.bioassay.config.OcrUploader;
import com.meituan.banma.bioassay.request.listener.DetectListener;
import com.meituan.banma.bioassay.utils.ImageUtil;
import com.meituan.banma.router.base.util.ActivityResultUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class CameraOCRActivity extends CameraActivity implements DetectListener {

    /**
     * Passed to every PatchProxy.isSupport check in this class; when such a check returns true,
     * PatchProxy.accessDispatch supplies the outcome and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String imagePath;
    /**
     * Cleared in onSuccess and filled from the parsed response in onResult, just before it is
     * returned.
     */
    public JsonObject ocrResult;

    @Override
    public Fragment createCameraFragment() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12776336)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12776336);
        }

        Fragment cameraFragment = new AuthenticationCameraFragment();

        Bundle bundle = new Bundle();
        // The fragment reads its mode from the "cameraType" argument, so the bundle is attached
        // here before the base activity shows the fragment.
        bundle.putInt("cameraType", 2);
        cameraFragment.setArguments(bundle);

        return cameraFragment;
    }

    @Override
    public void onPictureUsed(String path) {

        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 10698746)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 10698746);
            return;
        }

        // The base handling runs first, then the picture at path goes through the checks and
        // upload below.
        super.onPictureUsed(path);

        uploadImage(path);
    }

    private void uploadImage(String path) {

        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 9059506)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 9059506);
            return;
        }

        // Each rejected case below shows a toast, logs the path and returns, so imagePath keeps
        // its previous value and no upload starts.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToastRes(R.string.toast_file_path_null, true);
            Logger2.error(tag, "upload file path empty");
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToast("文件不存在", true);
            Logger2.error(tag, "upload file not exist, path=" + path);
            return;
        }
        if (file.length() == 0) {
            ToastUtils.showToastRes(R.string.toast_file_path_length_0, true);
            Logger2.error(tag, "upload file length=0, path=" + path);
            return;
        }

        // isImageSizeValid shows its own dialog when it fails, so nothing more is reported here.
        if (!isImageSizeValid(path)) return;

        // Recording the path before uploading lets onSuccess compare it with the path the uploader
        // returns and delete this local file when they differ.
        this.setImagePath(path);
        OcrUploader.getInstance().uploadPicture(path, this);
    }


    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isImageSizeValid(String path) {

        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 11761335)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 11761335);
        }

        Rect rect = ImageUtil.getImageSize(path);
        // Shorter and longer sides are compared, so orientation does not matter: 720x1280 passes
        // (720 >= 600, 1280 >= 960), while 1280x540 fails because 540 < 600.
        int minWidthOrHeight = Math.min(rect.width(), rect.height());
        int maxWidthOrHeight = Math.max(rect.width(), rect.height());

        boolean valid = minWidthOrHeight >= 600 && maxWidthOrHeight >= 960;

        if (!valid) {
            DialogUtils.create(this, "照片像素过低，请重新拍照", getString(R.string.i_see));
            Logger2.error(tag, String.format("upload image too small width=%d, height=%d", rect.width(), rect.height()));
            return false;
        }

        return true;
    }

    @Override
    public void onSuccess(String keyListString) {

        if (PatchProxy.isSupport(new Object[]{keyListString}, this, changeQuickRedirect, 4043799)) {
            PatchProxy.accessDispatch(new Object[]{keyListString}, this, changeQuickRedirect, 4043799);
            return;
        }

        // The dialog opened here stays up until onResult or onError dismisses it.
        showNonCancelableProgress("上传中");

        //图片与上一次不同时，删除上一次的本地图片
        if (!TextUtils.isEmpty(imagePath) && !imagePath.equals(keyListString)) {
            deleteLocalPicture();
        }

        setImagePath(keyListString);

        // Clears any earlier result so a stale one cannot outlive this upload.
        ocrResult = null;
    }

    @Override
    public void onResult(String result) {

        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 4764423)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 4764423);
            return;
        }

        dismissProgressDialog();

        ocrResult = JsonUtils.parseObject(result);

        ActivityResultUtil.setResult(this, Activity.RESULT_OK, new OCRResult(ocrResult, "file://" + imagePath, ""));
        finish();

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

        if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, 14221345)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, 14221345);
            return;
        }

        dismissProgressDialog();
        Logger2.error(tag, "upload error, msg=" + errorMsg);

        // Errors are also returned with RESULT_OK; the caller tells them apart by the null OCR
        // JSON, the empty picPath and the non-empty errorMsg.
        ActivityResultUtil.setResult(this, Activity.RESULT_OK, new OCRResult(null, "", errorMsg));
        finish();
    }

    public void deleteLocalPicture() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12548629)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12548629);
            return;
        }

        // Any exception during deletion is only logged, so a failed delete never interrupts the
        // callback that called this.
        try {
            if (!TextUtils.isEmpty(imagePath)) {
                File file = new File(imagePath);
                if (file.exists()) {
                    Logger2.error("deleteLocalPicture", "delete:" + imagePath);
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger2.error("deleteLocalPicture", e);
        }
    }

    /**
     * Bean handed back through ActivityResultUtil; its three fields are exactly what onResult and
     * onError pass in.
     */
    private static class OCRResult extends BaseBean {

        public static ChangeQuickRedirect changeQuickRedirect;

        public JsonObject personalCardOCRResult;
        public String picPath;
        public String errorMsg;

        public OCRResult(JsonObject personalCardOCRResult, String picPath, String errorMsg) {

            if (PatchProxy.isSupport(new Object[]{personalCardOCRResult, picPath, errorMsg}, this, changeQuickRedirect, 9587912)) {
                PatchProxy.accessDispatch(new Object[]{personalCardOCRResult, picPath, errorMsg}, this, changeQuickRedirect, 9587912);
                return;
            }

            this.personalCardOCRResult = personalCardOCRResult;
            this.picPath = picPath;
            this.errorMsg = errorMsg;
        }
    }

}
