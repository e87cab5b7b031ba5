package com.meituan.banma.csi.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiActivityManager;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiErrorCode;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.AudioData;
import com.meituan.banma.csi.bean.CameraParameter;
import com.meituan.banma.csi.bean.ChooseImageInfo;
import com.meituan.banma.csi.bean.ChooseMedia;
import com.meituan.banma.csi.bean.ChooseVideoInfo;
import com.meituan.banma.csi.bean.CompressImageData;
import com.meituan.banma.csi.bean.DownloadInfo;
import com.meituan.banma.csi.bean.GalleryParameter;
import com.meituan.banma.csi.bean.ImageInfo;
import com.meituan.banma.csi.bean.SnapShotResult;
import com.meituan.banma.csi.bean.WaterMaskImageData;
import com.meituan.banma.csi.bean.WatermarkInfo;
import com.meituan.banma.csi.impl.models.AudioModel;
import com.meituan.banma.csi.impl.utils.EventUtils;
import com.meituan.banma.csi.impl.utils.FilePathUtils;
import com.meituan.banma.csi.impl.utils.ImageUtil;
import com.meituan.banma.csi.impl.utils.VideoUtils;
import com.meituan.banma.csi.service.basic.IMedia;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.csi.utils.ScreenUtils;
import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the IMedia service. Most work is handed to ThreadUtils.execute, so callbacks usually
 * fire on a worker thread. Validation failures are reported synchronously on the caller's thread,
 * and chooseMediaCallBack posts success to the main thread.
 */
public class MediaImpl implements IMedia {
    /**
     * Robust patch hook. Each method first asks PatchProxy whether a loaded patch replaces it. If
     * one does, the patch runs and the body below is skipped. The number passed is that method's
     * own id and must stay unique per method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void compressImage(String str, int i, ResponseCallback<CompressImageData> responseCallback) {
        Object[] objArr = {str, Integer.valueOf(i), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15727380)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15727380);
        } else if (TextUtils.isEmpty(str)) {
            Logger2.error("IMedia", "parameter error: parameter.src should not be empty");
            responseCallback.onFailure(CsiError.INVALID_PARAMETER);
        } else {
            int quality = ImageUtil.clampQuality(i);
            ThreadUtils.execute(() -> compressImageInBackground(str, responseCallback, quality));
        }
    }

    /**
     * Decodes the whole image and re-encodes it at quality i into a new file under
     * getStorageDir(true). The output format follows the source format. Each path shown reports to
     * the callback exactly once.
     */
    private static void compressImageInBackground(String str, ResponseCallback responseCallback, int i) {
        Object[] objArr = {str, responseCallback, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14745282)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14745282);
            return;
        }
        InputStream openInputStream = FilePathUtils.openInputStream(str);
        if (openInputStream == null) {
            Logger2.error("IMedia", "file does't exist");
            responseCallback.onFailure(CsiError.FILE_NOT_FOUND);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A full decode is needed because the bitmap itself is re-compressed. The decoder also
        // fills in options, which getFormatFromOptions reads next.
        options.inJustDecodeBounds = false;
        Bitmap decodeStream;
        try {
            decodeStream = BitmapFactory.decodeStream(openInputStream, null, options);
        } catch (OutOfMemoryError unused) {
            Logger2.error("IMedia", "decode bitmap out of Memory");
            responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
            closeStream(openInputStream);
            return;
        }
        Bitmap.CompressFormat formatFromOptions = ImageUtil.getFormatFromOptions(options);
        // The format check comes before the null-bitmap check. Both fail with
        // IMAGE_PROCESS_FAILED, so the order only changes the log line.
        if (formatFromOptions == null) {
            Logger2.error("IMedia", "unsupported format");
            responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
            closeStream(openInputStream);
            return;
        }
        if (decodeStream == null) {
            Logger2.error("IMedia", "decode bitmap is null");
            responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
            closeStream(openInputStream);
            return;
        }
        // The extension comes from the detected format, so a PNG source produces a PNG output
        // name.
        String createFileName = FilePathUtils.createFileName(ImageUtil.getExtension(formatFromOptions));
        String str2 = FilePathUtils.getStorageDir(true) + createFileName;
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(str2))) {
                if (decodeStream.compress(formatFromOptions, i, fileOutputStream)) {
                    CompressImageData compressImageData = new CompressImageData();
                    // Rebuilt from the same directory and name as str2, so the URI points at the
                    // file just written.
                    compressImageData.tempFilePath = FilePathUtils.toFileUri(FilePathUtils.getStorageDir(true) + createFileName);
                    // An interrupt means the task timed out, so the result is discarded
                    if (Thread.interrupted()) {
                        // Thread.interrupted() also clears the flag, so the pooled thread does not
                        // carry it into its next task. The file already written is deleted so a
                        // discarded result leaves nothing behind.
                        FilePathUtils.deleteTempFile(str2);
                        Logger2.error("IMedia", "compress failed:task timeout");
                        responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
                    } else {
                        responseCallback.onSuccess(compressImageData);
                    }
                } else {
                    Logger2.error("IMedia", "compress failed");
                    responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
                }
            } catch (OutOfMemoryError | IOException e) {
                Logger2.error("IMedia", e instanceof OutOfMemoryError ? "compress out of memory" + e.toString() : e.toString());
                responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
                // A partly written output is removed after the failure has been reported.
                FilePathUtils.deleteTempFile(str2);
            }
        } finally {
            // Runs for every path that got past the null checks. recycle() comes before close() so
            // a failing close cannot keep the bitmap alive.
            try {
                decodeStream.recycle();
                openInputStream.close();
            } catch (IOException e2) {
                Logger2.error("IMedia", "close file ioSteam failed! " + e2.toString());
            }
        }
    }

    private static void closeStream(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            Logger2.error("IMedia", "close file ioSteam failed! " + e.toString());
        }
    }

    @Override
    public void getImageInfo(String str, ResponseCallback<ImageInfo> responseCallback) {
        Object[] objArr = {str, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7239653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7239653);
        } else {
            ThreadUtils.execute(() -> loadImageInfo(str, responseCallback));
        }
    }

    private void loadImageInfo(String str, ResponseCallback responseCallback) {
        Object[] objArr = {str, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14305438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14305438);
        } else if (URLUtil.isNetworkUrl(str)) {
            CsiServiceHelper.downloadFile(str, null, 0, null, null, new ResponseCallback<DownloadInfo>() {
                @Override
                public void onSuccess(@Nullable DownloadInfo downloadInfo) {
                    if (!TextUtils.isEmpty(downloadInfo.tempFilePath)) {
                        ImageUtil.getImageInfo(downloadInfo.tempFilePath, responseCallback);
                    } else {
                        responseCallback.onFailure(CsiError.DOWNLOAD_FAILED);
                    }
                }

                @Override
                public void onFailure(CsiError csiError) {
                    responseCallback.onFailure(CsiError.DOWNLOAD_FAILED);
                }
            });
        } else {
            ImageUtil.getImageInfo(str, responseCallback);
        }
    }

    @Override
    public void saveImageToPhotosAlbum(String str, String str2, ResponseCallback responseCallback) {
        Object[] objArr = {str, str2, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6098325)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6098325);
        } else {
            saveFileToPhotosAlbum(str, str2, responseCallback);
        }
    }

    @Override
    public void saveVideoToPhotosAlbum(String str, String str2, ResponseCallback responseCallback) {
        Object[] objArr = {str, str2, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12023069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12023069);
        } else {
            saveFileToPhotosAlbum(str, str2, responseCallback);
        }
    }

    private void saveFileToPhotosAlbum(String str, String str2, ResponseCallback responseCallback) {
        Object[] objArr = {str, str2, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10361460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10361460);
        } else {
            // str is the scene token checked for Storage.write and str2 is the file path. The
            // lambda passes them to onSaveFilePermission in the order (path, callback, token).
            CsiServiceHelper.requestPermission(str, "Storage.write", num -> onSaveFilePermission(str2, responseCallback, str, num));
        }
    }

    private static void onSaveFilePermission(String str, ResponseCallback responseCallback, String str2, Integer num) {
        Object[] objArr = {str, responseCallback, str2, num};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5343186)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5343186);
        } else if (num.intValue() > 0) {
            ThreadUtils.execute(() -> saveFileAfterPermission(str, responseCallback, str2));
        } else {
            responseCallback.onFailure(CsiError.PERMISSION_DENIED);
        }
    }

    private static void saveFileAfterPermission(String str, ResponseCallback responseCallback, String str2) {
        Object[] objArr = {str, responseCallback, str2};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9133205)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9133205);
        } else if (!FilePathUtils.isFileExists(str)) {
            responseCallback.onFailure(CsiError.FILE_NOT_FOUND);
        } else {
            ImageUtil.saveMediaToGallery(str2, AppContext.getContext(), FilePathUtils.getFileName(str), responseCallback);
        }
    }

    @Override
    public void startRecord(String str, ResponseCallback<AudioData> responseCallback) {
        Object[] objArr = {str, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10736809)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10736809);
        } else {
            // str serves both as the scene token for Microphone and as the argument to
            // startRecording. Recording starts only after a positive permission result.
            CsiServiceHelper.requestPermission(str, "Microphone", num -> onRecordPermission(str, responseCallback, num));
        }
    }

    private static void onRecordPermission(String str, ResponseCallback responseCallback, Integer num) {
        Object[] objArr = {str, responseCallback, num};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14582986)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14582986);
        } else if (num.intValue() > 0) {
            AudioModel.getInstance().startRecording(str, responseCallback);
        } else {
            responseCallback.onFailure(CsiError.PERMISSION_DENIED);
        }
    }

    @Override
    public void stopRecord(ResponseCallback responseCallback) {
        Object[] objArr = {responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6234141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6234141);
        } else {
            AudioModel.getInstance().stopRecording(responseCallback);
        }
    }

    @Override
    public void canvasToTempFilePath(int i, int i2, int i3, int i4, int i5, int i6, String str, double d, ResponseCallback<SnapShotResult> responseCallback) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6), str, new Double(d), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 81267)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 81267);
        } else {
            ThreadUtils.execute(() -> captureCanvas(responseCallback, i, i2, i3, i4, i5, i6, str, d));
        }
    }

    private void captureCanvas(ResponseCallback responseCallback, int i, int i2, int i3, int i4, int i5, int i6, String str, double d) {
        Object[] objArr = {responseCallback, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6), str, new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6420336)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6420336);
            return;
        }
        try {
            Activity curActivity = CsiInfoHelper.getCurActivity();
            if (curActivity == null) {
                responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
                return;
            }
            View decorView = curActivity.getWindow().getDecorView();
            int dpToPx = dpToPx(i);
            int dpToPx2 = dpToPx(i2);
            int width;
            int height;
            // Without a size the area reaches to the bottom right corner of the window
            if (i3 == 0 && i4 == 0) {
                // Example: if dpToPx maps an x of 10 to 30 px in a 1080 px wide window, the width
                // becomes 1050 px.
                width = decorView.getWidth() - dpToPx;
                height = decorView.getHeight() - dpToPx2;
            } else {
                width = dpToPx(i3);
                height = dpToPx(i4);
            }
            // Negative inputs are rejected here using the raw dp values, since dpToPx has already
            // turned them into 0. The area must fit inside the window: an offset of 30 px plus a
            // width of 1080 px in a 1080 px window fails. A zero width with a non-zero height
            // passes this check, but createBitmap then throws and the catch turns it into
            // SNAPSHOT_FAILED.
            if (i < 0 || i2 < 0 || i3 < 0 || i4 < 0 || dpToPx + width > decorView.getWidth() || dpToPx2 + height > decorView.getHeight()) {
                responseCallback.onFailure(CsiError.INVALID_PARAMETER);
                return;
            }
            Bitmap createBitmap = Bitmap.createBitmap(ImageUtil.captureView(decorView), dpToPx, dpToPx2, width, height);
            // The crop is scaled only when both i5 and i6 are positive. Quality is d × 100
            // truncated, so 0.85 gives 85. The name is the current epoch millis in hex plus
            // "_snapshot." plus the lower-cased format. A null str throws here and ends in
            // SNAPSHOT_FAILED.
            String saveBitmap = ImageUtil.saveBitmap(i5 > 0 && i6 > 0 ? Bitmap.createScaledBitmap(createBitmap, i5, i6, true) : createBitmap, str, (int) (100.0d * d), Long.toHexString(new Date().getTime()) + "_snapshot." + str.toLowerCase());
            if (TextUtils.isEmpty(saveBitmap)) {
                responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            } else {
                responseCallback.onSuccess(new SnapShotResult(FilePathUtils.toFileUri(saveBitmap)));
            }
        } catch (Exception e) {
            responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            Logger2.debug("IMedia", "canvasToTempFilePath fail! " + e);
        }
    }

    /**
     * Negative input maps to 0 px so the offset arithmetic never goes below zero. Callers must
     * still reject negative raw values themselves.
     */
    private int dpToPx(int i) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 2551114)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, 2551114)).intValue();
        } else if (i >= 0) {
            return ScreenUtils.dpToPx(i);
        } else {
            return 0;
        }
    }

    @Override
    public void addWaterMask(String str, String[] strArr, ResponseCallback<WaterMaskImageData> responseCallback) {
        Object[] objArr = {str, strArr, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3619174)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3619174);
        } else {
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void addDynamicsWatermark(String str, String str2, WatermarkInfo[] watermarkInfoArr, ResponseCallback<WaterMaskImageData> responseCallback) {
        Object[] objArr = {str, str2, watermarkInfoArr, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7643058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7643058);
        } else {
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void chooseImage(String str, String str2, String str3, ResponseCallback<ChooseImageInfo> responseCallback) {
        Object[] objArr = {str, str2, str3, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10322395)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10322395);
            return;
        }
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            responseCallback.onFailure(CsiError.CHOOSE_FAILED);
        } else if ("camera".equals(str2)) {
            startCamera(str, curActivity, str3, responseCallback);
        } else if ("gallery".equals(str2)) {
            startGallery(str, curActivity, str3, responseCallback);
        } else {
            // No source given: let the user pick camera or gallery
            String str4 = "拍照";
            String str5 = "从相册中选取";
            String[] strArr = {str4, str5};
            // The tapped item is matched by its label text, not its index, so the labels in strArr
            // must equal str4 and str5. Picking an item dismisses the dialog without firing the
            // cancel listener. Back or an outside tap reports USER_CANCELLED.
            new AlertDialog.Builder(curActivity).setItems(strArr,
                    (dialogInterface, i) -> onChooseItem(strArr, str4, str, curActivity, str3, responseCallback, str5, dialogInterface, i))
                    .setOnCancelListener(dialogInterface -> onChooseCancel(responseCallback, dialogInterface)).show();
        }
    }

    /**
     * str is the camera label and str4 the gallery label. An index whose text matches neither does
     * nothing.
     */
    private static void onChooseItem(String[] strArr, String str, String str2, Activity activity, String str3, ResponseCallback responseCallback, String str4, DialogInterface dialogInterface, int i) {
        Object[] objArr = {strArr, str, str2, activity, str3, responseCallback, str4, dialogInterface, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13819323)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13819323);
        } else if (TextUtils.equals(strArr[i], str)) {
            startCamera(str2, activity, str3, responseCallback);
        } else if (TextUtils.equals(strArr[i], str4)) {
            startGallery(str2, activity, str3, responseCallback);
        }
    }

    private static void onChooseCancel(ResponseCallback responseCallback, DialogInterface dialogInterface) {
        Object[] objArr = {responseCallback, dialogInterface};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9217033)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9217033);
        } else {
            responseCallback.onFailure(CsiError.USER_CANCELLED);
        }
    }

    /**
     * Always builds a single-entry result. base64 is filled only when the format is exactly
     * "base64". localId is always set.
     */
    static ChooseImageInfo wrapChooseImageInfo(File file, String str, String str2) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{file, str, str2}, null, changeQuickRedirect, 13148101)) {
            return (ChooseImageInfo) PatchProxy.accessDispatch(new Object[]{file, str, str2}, null, changeQuickRedirect, 13148101);
        }
        ChooseImageInfo.ImageInfo imageInfo = new ChooseImageInfo.ImageInfo();
        imageInfo.source = str2;
        imageInfo.localId = FilePathUtils.getLocalId(file);
        if ("base64".equals(str)) {
            imageInfo.base64 = ImageUtil.fileToBase64(file);
        }
        ChooseImageInfo chooseImageInfo = new ChooseImageInfo();
        chooseImageInfo.photoInfos.add(imageInfo);
        return chooseImageInfo;
    }

    private static void startGallery(String str, Activity activity, String str2, ResponseCallback<ChooseImageInfo> responseCallback) {
        Object[] objArr = {str, activity, str2, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 184752)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 184752);
        } else {
            CsiServiceHelper.requestPermission(str, "Storage.read", num -> onGalleryPermission(responseCallback, activity, str, str2, num));
        }
    }

    private static void onGalleryPermission(ResponseCallback responseCallback, Activity activity, String str, String str2, Integer num) {
        Object[] objArr = {responseCallback, activity, str, str2, num};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12915895)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12915895);
        } else if (num.intValue() <= 0) {
            responseCallback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
        } else {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Fall back to the document picker when no gallery app handles ACTION_PICK
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent = new Intent();
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                intent.setAction("android.intent.action.OPEN_DOCUMENT");
            }
            // The listener keeps the scene token for resolving the returned Uri and the format for
            // wrapping the result.
            CsiActivityManager.getInstance().startActivityForResult(activity, intent, new GalleryResultListener(str, responseCallback, str2));
        }
    }

    private static void startCamera(String str, Activity activity, String str2, ResponseCallback<ChooseImageInfo> responseCallback) {
        Object[] objArr = {str, activity, str2, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7291912)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7291912);
        } else {
            // The target file for the photo is created only after Camera permission is granted,
            // inside CameraLaunchCallback.
            CsiServiceHelper.requestPermission(str, "Camera", new CameraLaunchCallback(responseCallback, activity, str2));
        }
    }

    @Override
    public void previewImage(ArrayList<String> arrayList, String str, String str2) throws CsiError {
        Object[] objArr = {arrayList, str, str2};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12664697)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12664697);
        } else if (arrayList == null || arrayList.isEmpty()) {
            throw CsiError.EMPTY_PREVIEW_LIST;
        } else {
            if (TextUtils.isEmpty(str)) {
                str = arrayList.get(0);
            }
            int nextRequestCode = CsiActivityManager.getInstance().nextRequestCode();
            try {
                // Every value is URL-encoded as UTF-8, and the URL list travels as one JSON
                // string. A null str2 makes URLEncoder.encode throw, which surfaces as
                // PREVIEW_FAILED. Failures reported later through onError are only logged.
                BanmaRouter.jumpByPath("target=preview_image&targetRequestCode=" + nextRequestCode + "&current=" + URLEncoder.encode(str, "UTF-8") + "&urls=" + URLEncoder.encode(JsonUtils.toJson(arrayList), "UTF-8") + "&descText=" + URLEncoder.encode(str2, "UTF-8"), new JumpCallback() {
                    @Override
                    public void onSuccess(@NonNull String str) {
                    }

                    @Override
                    public void onError(@NonNull String str, int i) {
                        Logger2.debug("IMedia", "previewImage fail!");
                    }
                });
            } catch (Exception e) {
                Logger2.debug("IMedia", "previewImage fail! e=" + Log.getStackTraceString(e));
                throw CsiError.PREVIEW_FAILED;
            }
        }
    }

    @Override
    public void playVideo(String str) throws CsiError {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5762724)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5762724);
        } else {
            VideoUtils.openMediaFile(str);
        }
    }

    @Override
    public void chooseVideo(String str, int i, int i2, String str2, int i3, ResponseCallback<ChooseVideoInfo> responseCallback) {
        Object[] objArr = {str, Integer.valueOf(i), Integer.valueOf(i2), str2, Integer.valueOf(i3), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9444166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9444166);
        } else {
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void takeSnapshot(String str, int i, int i2, String str2, double d, ResponseCallback<SnapShotResult> responseCallback) {
        String str3 = str2;
        ResponseCallback<SnapShotResult> responseCallback2 = responseCallback;
        Object[] objArr = {str, Integer.valueOf(i), Integer.valueOf(i2), str3, new Double(d), responseCallback2};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8110003)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8110003);
            return;
        }
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            responseCallback2.onFailure(CsiError.SNAPSHOT_FAILED);
            return;
        }
        View decorView = curActivity.getWindow().getDecorView();
        if (!TextUtils.isEmpty(str)) {
            // Look the view up by its native id first, then by its tag
            View view = ReactFindViewUtil.findView(decorView, str);
            if (view == null) {
                view = decorView.findViewWithTag(str);
            }
            // A str that matches neither a native id nor a tag leaves decorView null, which is
            // reported as VIEW_NOT_FOUND.
            decorView = view;
        }
        if (decorView == null) {
            Logger2.debug("IMedia", "找不到控件，tag=" + str);
            responseCallback2.onFailure(CsiError.VIEW_NOT_FOUND);
            return;
        }
        Bitmap captureView = ImageUtil.captureView(decorView);
        Bitmap scaledView = i > 0 && i2 > 0 ? Bitmap.createScaledBitmap(captureView, i, i2, true) : captureView;
        ThreadUtils.execute(() -> saveSnapshot(str3, scaledView, d, responseCallback2));
    }

    private static void saveSnapshot(String str, Bitmap bitmap, double d, ResponseCallback responseCallback) {
        Object[] objArr = {str, bitmap, new Double(d), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15566563)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15566563);
            return;
        }
        // Uses the same quality and naming rule as captureCanvas, e.g. d = 0.5 gives quality 50. A
        // null format throws here.
        String saveBitmap = ImageUtil.saveBitmap(bitmap, str, (int) (d * 100.0d), Long.toHexString(new Date().getTime()) + "_snapshot." + str.toLowerCase());
        if (TextUtils.isEmpty(saveBitmap)) {
            responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            return;
        }
        responseCallback.onSuccess(new SnapShotResult(FilePathUtils.toFileUri(saveBitmap)));
    }

    @Override
    public void chooseMedia(String str, String str2, ResponseCallback<ChooseMedia> responseCallback) {
        Object[] objArr = {str, str2, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 516737)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 516737);
        } else if (TextUtils.isEmpty(str2)) {
            responseCallback.onFailure(CsiError.MEDIA_FAILED);
        } else {
            Activity curActivity = CsiInfoHelper.getCurActivity();
            if (curActivity == null) {
                responseCallback.onFailure(CsiError.MEDIA_FAILED);
            } else if ("camera".equals(str)) {
                CameraParameter cameraParameter = new CameraParameter();
                try {
                    JSONObject jSONObject = new JSONObject(str2);
                    String optString = jSONObject.optString("sceneToken");
                    // A missing sceneToken is reported as PERMISSION_NOT_GRANTED. The Camera
                    // permission itself is requested later, in startPhotograph.
                    if (TextUtils.isEmpty(optString)) {
                        responseCallback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
                        return;
                    }
                    cameraParameter.sceneToken = optString;
                    // Defaults: maxDuration 100, source 1 and maxFileSize 614400. Quality is
                    // always "mid", and malformed JSON becomes MEDIA_FAILED.
                    cameraParameter.quality = "mid";
                    cameraParameter.maxDuration = jSONObject.optInt("maxDuration", 100);
                    cameraParameter.source = jSONObject.optInt("source", 1);
                    cameraParameter.maxFileSize = jSONObject.optLong("maxFileSize", 614400);
                } catch (Exception unused) {
                    Logger2.debug("IMedia", "get data from json fail");
                    responseCallback.onFailure(CsiError.MEDIA_FAILED);
                    return;
                }
                // Only source 2 goes to the video path; every other value, including the default,
                // takes a photo.
                if (cameraParameter.source == 2) {
                    startVideo(cameraParameter, responseCallback);
                } else {
                    startPhotograph(cameraParameter, responseCallback);
                }
            } else if ("gallery".equals(str)) {
                GalleryParameter galleryParameter = new GalleryParameter();
                try {
                    JSONObject jSONObject2 = new JSONObject(str2);
                    String optString2 = jSONObject2.optString("sceneToken");
                    // The gallery path needs a token and positive results for both MultiImgPicker
                    // and Storage.read. If either is <= 0 the call fails before the picker opens.
                    if (TextUtils.isEmpty(optString2) || CsiServiceHelper.checkPermission(optString2, "MultiImgPicker") <= 0 || CsiServiceHelper.checkPermission(optString2, "Storage.read") <= 0) {
                        responseCallback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
                        return;
                    }
                    galleryParameter.sceneToken = optString2;
                    // Defaults: count 9, maxDuration 100, minDuration 0, source 0 and maxFileSize
                    // 614400.
                    galleryParameter.count = jSONObject2.optInt("count", 9);
                    galleryParameter.maxDuration = jSONObject2.optInt("maxDuration", 100);
                    galleryParameter.minDuration = jSONObject2.optInt("minDuration", 0);
                    galleryParameter.source = jSONObject2.optInt("source", 0);
                    galleryParameter.maxFileSize = jSONObject2.optLong("maxFileSize", 614400);
                } catch (Exception unused2) {
                    Logger2.debug("IMedia", "get data from json fail");
                    responseCallback.onFailure(CsiError.MEDIA_FAILED);
                    return;
                }
                com.sankuai.titans.widget.f pickerConfig = new com.sankuai.titans.widget.f();
                String str3;
                // Source 1 means images only, 2 videos only, and any other value all media.
                // Duration bounds are passed only when videos can be chosen.
                if (galleryParameter.source == 1) {
                    str3 = "image";
                } else if (galleryParameter.source == 2) {
                    str3 = "video";
                    pickerConfig.a(galleryParameter.minDuration);
                    pickerConfig.c(galleryParameter.maxDuration);
                } else {
                    str3 = "all";
                    pickerConfig.a(galleryParameter.minDuration);
                    pickerConfig.c(galleryParameter.maxDuration);
                }
                pickerConfig.a(str3);
                pickerConfig.b(galleryParameter.count);
                pickerConfig.b(new String[]{"album"});
                pickerConfig.b(galleryParameter.sceneToken);
                // The value is passed multiplied by 1024, so the default 614400 becomes 629145600.
                pickerConfig.a(galleryParameter.maxFileSize * 1024L);
                pickerConfig.a(new GalleryPickerCallback(galleryParameter, responseCallback));
                // The selection comes back through GalleryPickerCallback.
                com.sankuai.titans.widget.e.a().a(curActivity, pickerConfig);
                Logger2.debug("IMedia", "openMediaPicker");
            } else {
                responseCallback.onFailure(CsiError.MEDIA_FAILED);
            }
        }
    }

    private static void startPhotograph(CameraParameter cameraParameter, ResponseCallback<ChooseMedia> responseCallback) {
        Object[] objArr = {cameraParameter, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7349667)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7349667);
            return;
        }
        // The current activity is read again here, so the one checked in chooseMedia may differ.
        // Without one the call fails with MEDIA_FAILED.
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            responseCallback.onFailure(CsiError.MEDIA_FAILED);
        } else {
            CsiServiceHelper.requestPermission(cameraParameter.sceneToken, "Camera", new PhotographLaunchCallback(responseCallback, curActivity));
        }
    }

    private static void startVideo(CameraParameter cameraParameter, ResponseCallback<ChooseMedia> responseCallback) {
        Object[] objArr = {cameraParameter, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14529388)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14529388);
        } else {
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    /**
     * The MIME type is looked up through the Privacy content resolver under the scene token. Types
     * starting with "image" or "video" are added. An empty or other type is only logged, so that
     * file is left out of chooseMedia.
     */
    static void determineFileType(String str, Uri uri, ChooseMedia chooseMedia, String str2, String str3) {
        Object[] objArr = {str, uri, chooseMedia, str2, str3};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11351100)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11351100);
            return;
        }
        String mimeType = Privacy.createContentResolver(AppContext.getContext(), str).a(uri);
        if (TextUtils.isEmpty(mimeType)) {
            Logger2.debug("IMedia", "get file type from uri fail" + str2);
            return;
        }
        if (mimeType.startsWith("image")) {
            wrapChooseMedia(chooseMedia, str2, "image", str3);
        } else if (mimeType.startsWith("video")) {
            wrapChooseMedia(chooseMedia, str2, "video", str3);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append("文件格式不支持");
            Logger2.debug("IMedia", sb.toString());
        }
    }

    /**
     * Appends one entry to chooseMedia in place and returns the same object.
     */
    static ChooseMedia wrapChooseMedia(@NonNull ChooseMedia chooseMedia, String str, String str2, String str3) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chooseMedia, str, str2, str3}, null, changeQuickRedirect, 8865544)) {
            return (ChooseMedia) PatchProxy.accessDispatch(new Object[]{chooseMedia, str, str2, str3}, null, changeQuickRedirect, 8865544);
        }
        ChooseMedia.MediaObject mediaObject = new ChooseMedia.MediaObject();
        String str4 = "video";
        if (!TextUtils.isEmpty(str2) && str2.equals(str4)) {
            CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(str);
            // Key 9 is METADATA_KEY_DURATION, in milliseconds, and it is cut to whole seconds:
            // "12500" gives 12. An unreadable or zero value is stored as 0.
            int parseIntSafe = EventUtils.parseIntSafe(mediaMetadataRetriever.extractMetadata(9)) / 1000;
            if (parseIntSafe > 0) {
                mediaObject.duration = parseIntSafe;
            } else {
                mediaObject.duration = 0;
                StringBuilder sb = new StringBuilder();
                sb.append("get duration fail from");
                sb.append(str);
                Logger2.debug("IMedia", sb.toString());
            }
            str = FilePathUtils.toFileUri(str);
            mediaObject.videoUri = str;
            mediaObject.type = str4;
        } else if (!TextUtils.isEmpty(str2) && str2.equals("image")) {
            str = FilePathUtils.toFileUri(str);
            mediaObject.imageUri = str;
            mediaObject.type = "image";
        }
        // For image and video types str is now a file URI; for any other type it is still the raw
        // input, and the entry has no type. The size is in units of 1024 bytes, truncated: 1536000
        // bytes gives 1500.
        mediaObject.fileSize = (int) (FileUtil.getFileSize(str) / 1024);
        mediaObject.source = str3;
        chooseMedia.mediaInfos.add(mediaObject);
        return chooseMedia;
    }

    /**
     * An empty result fails with NO_SUPPORTED_MEDIA on the calling thread, while success is posted
     * to the main thread. A partial result still succeeds, and the shortfall is only logged.
     * list.size() counts empty entries too.
     */
    static void chooseMediaCallBack(List<String> list, ChooseMedia chooseMedia, ResponseCallback responseCallback) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list, chooseMedia, responseCallback}, null, changeQuickRedirect, 4435392)) {
            PatchProxy.accessDispatch(new Object[]{list, chooseMedia, responseCallback}, null, changeQuickRedirect, 4435392);
        } else if (chooseMedia.mediaInfos == null || chooseMedia.mediaInfos.size() <= 0) {
            responseCallback.onFailure(CsiError.NO_SUPPORTED_MEDIA);
        } else {
            ThreadUtils.runOnMain(() -> notifyMediaChosen(responseCallback, chooseMedia));
            if (chooseMedia.mediaInfos.size() < list.size()) {
                Logger2.debug("IMedia", "选中文件中，部分文件格式不支持");
            }
        }
    }

    private static void notifyMediaChosen(ResponseCallback responseCallback, ChooseMedia chooseMedia) {
        Object[] objArr = {responseCallback, chooseMedia};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4805799)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4805799);
        } else {
            responseCallback.onSuccess(chooseMedia);
        }
    }
}
