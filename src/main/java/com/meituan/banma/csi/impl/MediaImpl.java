/*
 * Implements the IMedia service: image compression and image info, saving to the photo album,
 * audio recording, canvas and view snapshots, choosing images or media from camera or gallery,
 * image preview and video playback. Watermarks, chooseVideo and video capture answer
 * NOT_IMPLEMENTED. Each method first offers its arguments to PatchProxy and runs its own body only
 * when PatchProxy declines. Slow work runs on ThreadUtils.execute workers, and permission-gated
 * flows resume inside CsiServiceHelper.requestPermission callbacks. Camera and gallery results
 * arrive through the listener classes in this package, which call back into the static
 * wrapChooseImageInfo, determineFileType, wrapChooseMedia and chooseMediaCallBack to build the
 * answer.
 */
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

public class MediaImpl implements IMedia {
    /**
     * Static hook read by every method here. When PatchProxy.isSupport returns true for a call,
     * PatchProxy.accessDispatch receives the arguments and the method's own body is skipped;
     * methods with a return value return the dispatched result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void compressImage(String imgSrc, int requestedQuality, ResponseCallback<CompressImageData> responseCallback) {
        Object[] objArr = {imgSrc, Integer.valueOf(requestedQuality), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15727380)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15727380);
        } else if (TextUtils.isEmpty(imgSrc)) {
            Logger2.error("IMedia", "parameter error: parameter.src should not be empty");
            responseCallback.onFailure(CsiError.INVALID_PARAMETER);
        } else {
            // Quality is clamped by ImageUtil.clampQuality on the calling thread, before the
            // worker starts.
            int quality = ImageUtil.clampQuality(requestedQuality);
            // The caller returns at once; every later outcome reaches responseCallback from the
            // worker.
            ThreadUtils.execute(() -> compressImageInBackground(imgSrc, responseCallback, quality));
        }
    }

    /**
     * Decodes the whole image and re-encodes it at the given quality into a new file under
     * getStorageDir(true). The output format follows the source format. Each path shown reports to
     * the callback exactly once.
     */
    private static void compressImageInBackground(String imgSrc, ResponseCallback responseCallback, int quality) {
        Object[] objArr = {imgSrc, responseCallback, Integer.valueOf(quality)};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14745282)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14745282);
            return;
        }
        // A null stream means the source could not be opened and is reported as FILE_NOT_FOUND.
        InputStream inputStream = FilePathUtils.openInputStream(imgSrc);
        if (inputStream == null) {
            Logger2.error("IMedia", "file does't exist");
            responseCallback.onFailure(CsiError.FILE_NOT_FOUND);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The full image is decoded, not just its bounds, and options is passed to
        // getFormatFromOptions once decoding is done.
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try {
            // Only OutOfMemoryError is caught here; a decode that fails without throwing returns
            // null and is handled further down.
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError unused) {
            Logger2.error("IMedia", "decode bitmap out of Memory");
            responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
            closeStream(inputStream);
            return;
        }
        Bitmap.CompressFormat format = ImageUtil.getFormatFromOptions(options);
        // An unknown source format and a null bitmap both fail with IMAGE_PROCESS_FAILED. These
        // early returns close the input through closeStream because the finally block further down
        // is not yet in effect.
        if (format == null) {
            Logger2.error("IMedia", "unsupported format");
            responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
            closeStream(inputStream);
            return;
        }
        if (bitmap == null) {
            Logger2.error("IMedia", "decode bitmap is null");
            responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
            closeStream(inputStream);
            return;
        }
        // The new file sits directly in getStorageDir(true), with a name made by createFileName
        // for the chosen extension; the source file is never touched.
        String fileName = FilePathUtils.createFileName(ImageUtil.getExtension(format));
        String outputPath = FilePathUtils.getStorageDir(true) + fileName;
        try {
            // try-with-resources closes the output stream before the outer finally recycles the
            // bitmap and closes the input.
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(outputPath))) {
                if (bitmap.compress(format, quality, fileOutputStream)) {
                    CompressImageData compressImageData = new CompressImageData();
                    // Rebuilt from the same directory and name as outputPath, so the URI points at the
                    // file just written.
                    compressImageData.tempFilePath = FilePathUtils.toFileUri(FilePathUtils.getStorageDir(true) + fileName);
                    // An interrupt means the task timed out, so the result is discarded
                    if (Thread.interrupted()) {
                        // Thread.interrupted also clears the interrupt flag, and the written file
                        // is deleted so that no output survives the discarded task.
                        FilePathUtils.deleteTempFile(outputPath);
                        Logger2.error("IMedia", "compress failed:task timeout");
                        responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
                    } else {
                        // Success carries only the file URI of the new file.
                        responseCallback.onSuccess(compressImageData);
                    }
                } else {
                    Logger2.error("IMedia", "compress failed");
                    responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
                }
            } catch (OutOfMemoryError | IOException e) {
                // Only an OutOfMemoryError gets the out-of-memory prefix in the log. In both cases
                // the partly written output file is deleted.
                Logger2.error("IMedia", e instanceof OutOfMemoryError ? "compress out of memory" + e.toString() : e.toString());
                responseCallback.onFailure(CsiError.IMAGE_PROCESS_FAILED);
                FilePathUtils.deleteTempFile(outputPath);
            }
        } finally {
            // Reached on every path that got as far as the output file, including interrupts and
            // errors, so the bitmap and the input stream are released here.
            try {
                bitmap.recycle();
                inputStream.close();
            } catch (IOException e) {
                Logger2.error("IMedia", "close file ioSteam failed! " + e.toString());
            }
        }
    }

    /**
     * Close errors are only logged, so a failure to close never changes an answer that has already
     * been sent.
     */
    private static void closeStream(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            Logger2.error("IMedia", "close file ioSteam failed! " + e.toString());
        }
    }

    @Override
    public void getImageInfo(String imgSrc, ResponseCallback<ImageInfo> responseCallback) {
        Object[] objArr = {imgSrc, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7239653)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7239653);
        } else {
            // Both local and network sources are handled off the calling thread.
            ThreadUtils.execute(() -> loadImageInfo(imgSrc, responseCallback));
        }
    }

    private void loadImageInfo(String imgSrc, ResponseCallback responseCallback) {
        Object[] objArr = {imgSrc, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14305438)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14305438);
        } else if (URLUtil.isNetworkUrl(imgSrc)) {
            CsiServiceHelper.downloadFile(imgSrc, null, 0, null, null, new ResponseCallback<DownloadInfo>() {
                @Override
                public void onSuccess(@Nullable DownloadInfo downloadInfo) {
                    // An empty temp path counts as a failed download. Both this case and the
                    // download's own failure report DOWNLOAD_FAILED, so the download's CsiError is
                    // not passed on.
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
            ImageUtil.getImageInfo(imgSrc, responseCallback);
        }
    }

    @Override
    public void saveImageToPhotosAlbum(String sceneToken, String filePath, ResponseCallback responseCallback) {
        Object[] objArr = {sceneToken, filePath, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6098325)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6098325);
        } else {
            // Images and videos share one save path, and nothing here checks the media type.
            saveFileToPhotosAlbum(sceneToken, filePath, responseCallback);
        }
    }

    @Override
    public void saveVideoToPhotosAlbum(String sceneToken, String filePath, ResponseCallback responseCallback) {
        Object[] objArr = {sceneToken, filePath, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12023069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12023069);
        } else {
            saveFileToPhotosAlbum(sceneToken, filePath, responseCallback);
        }
    }

    private void saveFileToPhotosAlbum(String sceneToken, String filePath, ResponseCallback responseCallback) {
        Object[] objArr = {sceneToken, filePath, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10361460)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10361460);
        } else {
            // sceneToken is checked for Storage.write and filePath is the file path. The
            // lambda passes them to onSaveFilePermission in the order (path, callback, token).
            CsiServiceHelper.requestPermission(sceneToken, "Storage.write", permissionResult -> onSaveFilePermission(filePath, responseCallback, sceneToken, permissionResult));
        }
    }

    private static void onSaveFilePermission(String filePath, ResponseCallback responseCallback, String sceneToken, Integer permissionResult) {
        Object[] objArr = {filePath, responseCallback, sceneToken, permissionResult};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5343186)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5343186);
        } else if (permissionResult.intValue() > 0) {
            ThreadUtils.execute(() -> saveFileAfterPermission(filePath, responseCallback, sceneToken));
        } else {
            responseCallback.onFailure(CsiError.PERMISSION_DENIED);
        }
    }

    private static void saveFileAfterPermission(String filePath, ResponseCallback responseCallback, String sceneToken) {
        Object[] objArr = {filePath, responseCallback, sceneToken};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9133205)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9133205);
        } else if (!FilePathUtils.isFileExists(filePath)) {
            responseCallback.onFailure(CsiError.FILE_NOT_FOUND);
        } else {
            ImageUtil.saveMediaToGallery(sceneToken, AppContext.getContext(), FilePathUtils.getFileName(filePath), responseCallback);
        }
    }

    @Override
    public void startRecord(String sceneToken, ResponseCallback<AudioData> responseCallback) {
        Object[] objArr = {sceneToken, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10736809)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10736809);
        } else {
            // sceneToken serves both as the scene token for Microphone and as the argument to
            // startRecording. Recording starts only after a positive permission result.
            CsiServiceHelper.requestPermission(sceneToken, "Microphone", permissionResult -> onRecordPermission(sceneToken, responseCallback, permissionResult));
        }
    }

    private static void onRecordPermission(String sceneToken, ResponseCallback responseCallback, Integer permissionResult) {
        Object[] objArr = {sceneToken, responseCallback, permissionResult};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14582986)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14582986);
        } else if (permissionResult.intValue() > 0) {
            AudioModel.getInstance().startRecording(sceneToken, responseCallback);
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
            // No permission check precedes stopping; the call goes straight to
            // AudioModel.getInstance().
            AudioModel.getInstance().stopRecording(responseCallback);
        }
    }

    @Override
    public void canvasToTempFilePath(int x, int y, int width, int height, int destWidth, int destHeight, String fileType, double quality, ResponseCallback<SnapShotResult> responseCallback) {
        Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(destWidth), Integer.valueOf(destHeight), fileType, new Double(quality), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 81267)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 81267);
        } else {
            // Offsets and sizes are still in dp here; captureCanvas converts them to pixels on the
            // worker.
            ThreadUtils.execute(() -> captureCanvas(responseCallback, x, y, width, height, destWidth, destHeight, fileType, quality));
        }
    }

    private void captureCanvas(ResponseCallback responseCallback, int x, int y, int widthDp, int heightDp, int destWidth, int destHeight, String fileType, double quality) {
        Object[] objArr = {responseCallback, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(widthDp), Integer.valueOf(heightDp), Integer.valueOf(destWidth), Integer.valueOf(destHeight), fileType, new Double(quality)};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6420336)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6420336);
            return;
        }
        try {
            Activity curActivity = CsiInfoHelper.getCurActivity();
            // Without a current activity there is no window to capture, which is reported as
            // SNAPSHOT_FAILED.
            if (curActivity == null) {
                responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
                return;
            }
            View decorView = curActivity.getWindow().getDecorView();
            // Negative dp values become 0 px through dpToPx, but the range check below still
            // rejects them because it tests the original dp values.
            int xPx = dpToPx(x);
            int yPx = dpToPx(y);
            int width;
            int height;
            // Without a size the area reaches to the bottom right corner of the window
            if (widthDp == 0 && heightDp == 0) {
                // For example, with xPx 30 in a 1080-pixel-wide window, the width becomes 1050.
                width = decorView.getWidth() - xPx;
                height = decorView.getHeight() - yPx;
            } else {
                width = dpToPx(widthDp);
                height = dpToPx(heightDp);
            }
            // The area must lie fully inside the window. For example, with a 1080-pixel-wide
            // window, xPx 100 and width 1000 fail because 1100 > 1080.
            if (x < 0 || y < 0 || widthDp < 0 || heightDp < 0 || xPx + width > decorView.getWidth() || yPx + height > decorView.getHeight()) {
                responseCallback.onFailure(CsiError.INVALID_PARAMETER);
                return;
            }
            // The whole window is captured first and the area is cut from that bitmap, so the
            // pixel offsets are relative to the decor view.
            Bitmap croppedBitmap = Bitmap.createBitmap(ImageUtil.captureView(decorView), xPx, yPx, width, height);
            // The crop is scaled only when both destWidth and destHeight are positive. The quality is quality × 100
            // truncated, so 0.85 gives 85. The name is the current epoch millis in hex plus
            // "_snapshot." plus the lower-cased format. A null fileType throws here and ends in
            // SNAPSHOT_FAILED.
            String savedPath = ImageUtil.saveBitmap(destWidth > 0 && destHeight > 0 ? Bitmap.createScaledBitmap(croppedBitmap, destWidth, destHeight, true) : croppedBitmap, fileType, (int) (100.0d * quality), Long.toHexString(new Date().getTime()) + "_snapshot." + fileType.toLowerCase());
            // An empty path from ImageUtil.saveBitmap counts as a failed save.
            if (TextUtils.isEmpty(savedPath)) {
                responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            } else {
                // The saved path is returned as a file URI built by FilePathUtils.toFileUri.
                responseCallback.onSuccess(new SnapShotResult(FilePathUtils.toFileUri(savedPath)));
            }
        } catch (Exception e) {
            // Any exception from capturing, cropping, scaling or saving ends in SNAPSHOT_FAILED,
            // and it is logged after the callback.
            responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            Logger2.debug("IMedia", "canvasToTempFilePath fail! " + e);
        }
    }

    private int dpToPx(int dp) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(dp)}, this, changeQuickRedirect, 2551114)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(dp)}, this, changeQuickRedirect, 2551114)).intValue();
        } else if (dp >= 0) {
            return ScreenUtils.dpToPx(dp);
        } else {
            return 0;
        }
    }

    @Override
    public void addWaterMask(String urlSrc, String[] textArray, ResponseCallback<WaterMaskImageData> responseCallback) {
        Object[] objArr = {urlSrc, textArray, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3619174)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3619174);
        } else {
            // The callback fails with the error built by CommonUtils.logNotImplemented; urlSrc and
            // textArray are not read.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void addDynamicsWatermark(String urlSrc, String watermarkText, WatermarkInfo[] watermarkInfoArr, ResponseCallback<WaterMaskImageData> responseCallback) {
        Object[] objArr = {urlSrc, watermarkText, watermarkInfoArr, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7643058)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7643058);
        } else {
            // Same not-implemented answer as addWaterMask.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void chooseImage(String sceneToken, String source, String returnType, ResponseCallback<ChooseImageInfo> responseCallback) {
        Object[] objArr = {sceneToken, source, returnType, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10322395)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10322395);
            return;
        }
        // A missing activity fails before any permission request or dialog.
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            responseCallback.onFailure(CsiError.CHOOSE_FAILED);
        } else if ("camera".equals(source)) {
            startCamera(sceneToken, curActivity, returnType, responseCallback);
        } else if ("gallery".equals(source)) {
            startGallery(sceneToken, curActivity, returnType, responseCallback);
        } else {
            // No source given: let the user pick camera or gallery
            String cameraLabel = "拍照";
            String galleryLabel = "从相册中选取";
            String[] labels = {cameraLabel, galleryLabel};
            // The tapped item is matched by its label text, not its index, so the entries of labels
            // must equal cameraLabel and galleryLabel. Picking an item dismisses the dialog without firing the
            // cancel listener. Back or an outside tap reports USER_CANCELLED.
            new AlertDialog.Builder(curActivity).setItems(labels,
                    (dialogInterface, which) -> onChooseItem(labels, cameraLabel, sceneToken, curActivity, returnType, responseCallback, galleryLabel, dialogInterface, which))
                    .setOnCancelListener(dialogInterface -> onChooseCancel(responseCallback, dialogInterface)).show();
        }
    }

    /**
     * An index whose text matches neither does
     * nothing.
     */
    private static void onChooseItem(String[] labels, String cameraLabel, String sceneToken, Activity activity, String returnType, ResponseCallback responseCallback, String galleryLabel, DialogInterface dialogInterface, int which) {
        Object[] objArr = {labels, cameraLabel, sceneToken, activity, returnType, responseCallback, galleryLabel, dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13819323)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13819323);
        } else if (TextUtils.equals(labels[which], cameraLabel)) {
            startCamera(sceneToken, activity, returnType, responseCallback);
        } else if (TextUtils.equals(labels[which], galleryLabel)) {
            startGallery(sceneToken, activity, returnType, responseCallback);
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
     * Builds the single-image answer used by chooseImage's camera and gallery listeners: one
     * ImageInfo with the given source and the file's local id. Base64 data is added only when
     * returnType is exactly "base64"; any other value, including null, leaves base64 unset.
     */
    static ChooseImageInfo wrapChooseImageInfo(File file, String returnType, String source) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{file, returnType, source}, null, changeQuickRedirect, 13148101)) {
            return (ChooseImageInfo) PatchProxy.accessDispatch(new Object[]{file, returnType, source}, null, changeQuickRedirect, 13148101);
        }
        ChooseImageInfo.ImageInfo imageInfo = new ChooseImageInfo.ImageInfo();
        imageInfo.source = source;
        imageInfo.localId = FilePathUtils.getLocalId(file);
        if ("base64".equals(returnType)) {
            imageInfo.base64 = ImageUtil.fileToBase64(file);
        }
        ChooseImageInfo chooseImageInfo = new ChooseImageInfo();
        chooseImageInfo.photoInfos.add(imageInfo);
        return chooseImageInfo;
    }

    private static void startGallery(String sceneToken, Activity activity, String returnType, ResponseCallback<ChooseImageInfo> responseCallback) {
        Object[] objArr = {sceneToken, activity, returnType, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 184752)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 184752);
        } else {
            // Storage.read is requested under the caller's scene token, and the picker opens only
            // from the permission callback.
            CsiServiceHelper.requestPermission(sceneToken, "Storage.read", permissionResult -> onGalleryPermission(responseCallback, activity, sceneToken, returnType, permissionResult));
        }
    }

    private static void onGalleryPermission(ResponseCallback responseCallback, Activity activity, String sceneToken, String returnType, Integer permissionResult) {
        Object[] objArr = {responseCallback, activity, sceneToken, returnType, permissionResult};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12915895)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12915895);
        } else if (permissionResult.intValue() <= 0) {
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
            // GalleryResultListener receives the picked Uri whichever of the two intents was used.
            CsiActivityManager.getInstance().startActivityForResult(activity, intent, new GalleryResultListener(sceneToken, responseCallback, returnType));
        }
    }

    private static void startCamera(String sceneToken, Activity activity, String returnType, ResponseCallback<ChooseImageInfo> responseCallback) {
        Object[] objArr = {sceneToken, activity, returnType, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7291912)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7291912);
        } else {
            // CameraLaunchCallback continues once the Camera permission result arrives; it builds
            // the target file and starts the capture.
            CsiServiceHelper.requestPermission(sceneToken, "Camera", new CameraLaunchCallback(responseCallback, activity, returnType));
        }
    }

    @Override
    public void previewImage(ArrayList<String> urls, String current, String descText) throws CsiError {
        Object[] objArr = {urls, current, descText};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12664697)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12664697);
        } else if (urls == null || urls.isEmpty()) {
            throw CsiError.EMPTY_PREVIEW_LIST;
        } else {
            // An empty current defaults to the first URL; current is not checked against the list.
            if (TextUtils.isEmpty(current)) {
                current = urls.get(0);
            }
            // A fresh request code from CsiActivityManager is sent in the query as
            // targetRequestCode.
            int nextRequestCode = CsiActivityManager.getInstance().nextRequestCode();
            try {
                // Every value is URL-encoded as UTF-8, and the URL list travels as one JSON
                // string. A null descText makes URLEncoder.encode throw, which surfaces as
                // PREVIEW_FAILED. Failures reported later through onError are only logged.
                BanmaRouter.jumpByPath("target=preview_image&targetRequestCode=" + nextRequestCode + "&current=" + URLEncoder.encode(current, "UTF-8") + "&urls=" + URLEncoder.encode(JsonUtils.toJson(urls), "UTF-8") + "&descText=" + URLEncoder.encode(descText, "UTF-8"), new JumpCallback() {
                    @Override
                    public void onSuccess(@NonNull String msg) {
                    }

                    @Override
                    public void onError(@NonNull String msg, int code) {
                        Logger2.debug("IMedia", "previewImage fail!");
                    }
                });
            } catch (Exception e) {
                Logger2.debug("IMedia", "previewImage fail! e=" + Log.getStackTraceString(e));
                // Encoding or routing exceptions are logged with their stack trace and then thrown
                // to the caller as PREVIEW_FAILED.
                throw CsiError.PREVIEW_FAILED;
            }
        }
    }

    @Override
    public void playVideo(String videoUri) throws CsiError {
        Object[] objArr = {videoUri};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5762724)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5762724);
        } else {
            // No argument checks happen here; videoUri goes straight to VideoUtils.openMediaFile.
            VideoUtils.openMediaFile(videoUri);
        }
    }

    @Override
    public void chooseVideo(String source, int maxDuration, int maxFileSize, String quality, int keep, ResponseCallback<ChooseVideoInfo> responseCallback) {
        Object[] objArr = {source, Integer.valueOf(maxDuration), Integer.valueOf(maxFileSize), quality, Integer.valueOf(keep), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9444166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9444166);
        } else {
            // Not implemented, and none of the arguments are read.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    @Override
    public void takeSnapshot(String tag, int destWidth, int destHeight, String fileType, double quality, ResponseCallback<SnapShotResult> responseCallback) {
        Object[] objArr = {tag, Integer.valueOf(destWidth), Integer.valueOf(destHeight), fileType, new Double(quality), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8110003)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8110003);
            return;
        }
        // Unlike canvasToTempFilePath, the lookup, capture and scaling happen on the calling
        // thread; only saving moves to a worker.
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            return;
        }
        View decorView = curActivity.getWindow().getDecorView();
        // An empty tag captures the whole window.
        if (!TextUtils.isEmpty(tag)) {
            // Look the view up by its native id first, then by its tag
            View view = ReactFindViewUtil.findView(decorView, tag);
            if (view == null) {
                view = decorView.findViewWithTag(tag);
            }
            // A tag that matches neither a native id nor a tag leaves decorView null, which is
            // reported as VIEW_NOT_FOUND.
            decorView = view;
        }
        if (decorView == null) {
            Logger2.debug("IMedia", "找不到控件，tag=" + tag);
            responseCallback.onFailure(CsiError.VIEW_NOT_FOUND);
            return;
        }
        Bitmap captureView = ImageUtil.captureView(decorView);
        // Scaling needs both destWidth and destHeight to be positive; otherwise the capture is
        // saved at its own size.
        Bitmap scaledView = destWidth > 0 && destHeight > 0 ? Bitmap.createScaledBitmap(captureView, destWidth, destHeight, true) : captureView;
        // The worker receives the final bitmap, and fileType and quality are first used there.
        ThreadUtils.execute(() -> saveSnapshot(fileType, scaledView, quality, responseCallback));
    }

    private static void saveSnapshot(String fileType, Bitmap bitmap, double quality, ResponseCallback responseCallback) {
        Object[] objArr = {fileType, bitmap, new Double(quality), responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15566563)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15566563);
            return;
        }
        // Uses the same quality and naming rule as captureCanvas, e.g. quality 0.5 is passed on as 50. A
        // null format throws here.
        String savedPath = ImageUtil.saveBitmap(bitmap, fileType, (int) (quality * 100.0d), Long.toHexString(new Date().getTime()) + "_snapshot." + fileType.toLowerCase());
        if (TextUtils.isEmpty(savedPath)) {
            responseCallback.onFailure(CsiError.SNAPSHOT_FAILED);
            return;
        }
        responseCallback.onSuccess(new SnapShotResult(FilePathUtils.toFileUri(savedPath)));
    }

    @Override
    public void chooseMedia(String mediaType, String parameter, ResponseCallback<ChooseMedia> responseCallback) {
        Object[] objArr = {mediaType, parameter, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 516737)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 516737);
        } else if (TextUtils.isEmpty(parameter)) {
            responseCallback.onFailure(CsiError.MEDIA_FAILED);
        } else {
            // The activity is only checked for presence here. The gallery path passes this
            // instance on, while startPhotograph looks the activity up again.
            Activity curActivity = CsiInfoHelper.getCurActivity();
            if (curActivity == null) {
                responseCallback.onFailure(CsiError.MEDIA_FAILED);
            } else if ("camera".equals(mediaType)) {
                CameraParameter cameraParameter = new CameraParameter();
                try {
                    // Malformed JSON is caught below as MEDIA_FAILED, and missing keys take the
                    // defaults given to optString, optInt and optLong.
                    JSONObject json = new JSONObject(parameter);
                    String sceneToken = json.optString("sceneToken");
                    // optString returns an empty string for a missing key, so a missing sceneToken
                    // is reported as PERMISSION_NOT_GRANTED rather than as a parameter error.
                    if (TextUtils.isEmpty(sceneToken)) {
                        responseCallback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
                        return;
                    }
                    cameraParameter.sceneToken = sceneToken;
                    // quality is fixed at "mid" and is not read from the JSON.
                    cameraParameter.quality = "mid";
                    cameraParameter.maxDuration = json.optInt("maxDuration", 100);
                    cameraParameter.source = json.optInt("source", 1);
                    cameraParameter.maxFileSize = json.optLong("maxFileSize", 614400);
                } catch (Exception unused) {
                    Logger2.debug("IMedia", "get data from json fail");
                    responseCallback.onFailure(CsiError.MEDIA_FAILED);
                    return;
                }
                // source 2 goes to startVideo, which answers NOT_IMPLEMENTED; every other value,
                // including the default 1, takes a photo. startPhotograph reads only sceneToken
                // from cameraParameter.
                if (cameraParameter.source == 2) {
                    startVideo(cameraParameter, responseCallback);
                } else {
                    startPhotograph(cameraParameter, responseCallback);
                }
            } else if ("gallery".equals(mediaType)) {
                GalleryParameter galleryParameter = new GalleryParameter();
                try {
                    JSONObject json = new JSONObject(parameter);
                    String sceneToken = json.optString("sceneToken");
                    // Gallery access is checked, not requested: MultiImgPicker and Storage.read
                    // must both already give a positive result, or the request fails with
                    // PERMISSION_NOT_GRANTED.
                    if (TextUtils.isEmpty(sceneToken) || CsiServiceHelper.checkPermission(sceneToken, "MultiImgPicker") <= 0 || CsiServiceHelper.checkPermission(sceneToken, "Storage.read") <= 0) {
                        responseCallback.onFailure(CsiError.PERMISSION_NOT_GRANTED);
                        return;
                    }
                    galleryParameter.sceneToken = sceneToken;
                    galleryParameter.count = json.optInt("count", 9);
                    galleryParameter.maxDuration = json.optInt("maxDuration", 100);
                    galleryParameter.minDuration = json.optInt("minDuration", 0);
                    galleryParameter.source = json.optInt("source", 0);
                    galleryParameter.maxFileSize = json.optLong("maxFileSize", 614400);
                } catch (Exception unused) {
                    Logger2.debug("IMedia", "get data from json fail");
                    responseCallback.onFailure(CsiError.MEDIA_FAILED);
                    return;
                }
                com.sankuai.titans.widget.f pickerConfig = new com.sankuai.titans.widget.f();
                String pickerMediaType;
                // Source 1 selects "image" and passes no duration bounds. Source 2 selects
                // "video", and any other value selects "all"; both of these also pass minDuration
                // and maxDuration to the picker configuration.
                if (galleryParameter.source == 1) {
                    pickerMediaType = "image";
                } else if (galleryParameter.source == 2) {
                    pickerMediaType = "video";
                    pickerConfig.a(galleryParameter.minDuration);
                    pickerConfig.c(galleryParameter.maxDuration);
                } else {
                    pickerMediaType = "all";
                    pickerConfig.a(galleryParameter.minDuration);
                    pickerConfig.c(galleryParameter.maxDuration);
                }
                pickerConfig.a(pickerMediaType);
                pickerConfig.b(galleryParameter.count);
                pickerConfig.b(new String[]{"album"});
                pickerConfig.b(galleryParameter.sceneToken);
                // maxFileSize is multiplied by 1024 before it is handed over, so 500 becomes
                // 512000.
                pickerConfig.a(galleryParameter.maxFileSize * 1024L);
                // The GalleryPickerCallback carries the parsed parameters and the caller's
                // callback, and it produces the answer later.
                pickerConfig.a(new GalleryPickerCallback(galleryParameter, responseCallback));
                com.sankuai.titans.widget.e.a().a(curActivity, pickerConfig);
                Logger2.debug("IMedia", "openMediaPicker");
            } else {
                // Any mediaType other than "camera" or "gallery" fails with MEDIA_FAILED.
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
        // The current activity is fetched again rather than passed in from chooseMedia; a missing
        // activity fails with MEDIA_FAILED.
        Activity curActivity = CsiInfoHelper.getCurActivity();
        if (curActivity == null) {
            responseCallback.onFailure(CsiError.MEDIA_FAILED);
        } else {
            // PhotographLaunchCallback continues once the Camera permission result arrives.
            CsiServiceHelper.requestPermission(cameraParameter.sceneToken, "Camera", new PhotographLaunchCallback(responseCallback, curActivity));
        }
    }

    private static void startVideo(CameraParameter cameraParameter, ResponseCallback<ChooseMedia> responseCallback) {
        Object[] objArr = {cameraParameter, responseCallback};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14529388)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14529388);
        } else {
            // Video capture is not implemented, so chooseMedia with source 2 always ends here.
            responseCallback.onFailure(CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED));
        }
    }

    /**
     * Appends filePath to chooseMedia as an image or video entry, chosen by the type string that
     * a(uri) returns on the content resolver created for the scene token. An empty type, or one
     * that starts with neither "image" nor "video", is only logged and leaves chooseMedia
     * unchanged. It is called once per selected entry, so skipped entries lower the count that
     * chooseMediaCallBack compares.
     */
    static void determineFileType(String sceneToken, Uri uri, ChooseMedia chooseMedia, String filePath, String source) {
        Object[] objArr = {sceneToken, uri, chooseMedia, filePath, source};
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11351100)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11351100);
            return;
        }
        String mimeType = Privacy.createContentResolver(AppContext.getContext(), sceneToken).a(uri);
        if (TextUtils.isEmpty(mimeType)) {
            Logger2.debug("IMedia", "get file type from uri fail" + filePath);
            return;
        }
        // Matching is by prefix, so "image/png" and "video/mp4" both qualify.
        if (mimeType.startsWith("image")) {
            wrapChooseMedia(chooseMedia, filePath, "image", source);
        } else if (mimeType.startsWith("video")) {
            wrapChooseMedia(chooseMedia, filePath, "video", source);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(filePath);
            sb.append("文件格式不支持");
            Logger2.debug("IMedia", sb.toString());
        }
    }

    /**
     * Builds one MediaObject, appends it to chooseMedia and returns that same chooseMedia, so
     * repeated calls accumulate entries. Image and video entries carry the path as a file URI, and
     * video entries also carry a duration in seconds read with MediaMetadataRetriever. Every entry
     * gets a size and the source.
     */
    static ChooseMedia wrapChooseMedia(@NonNull ChooseMedia chooseMedia, String filePath, String mediaType, String source) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{chooseMedia, filePath, mediaType, source}, null, changeQuickRedirect, 8865544)) {
            return (ChooseMedia) PatchProxy.accessDispatch(new Object[]{chooseMedia, filePath, mediaType, source}, null, changeQuickRedirect, 8865544);
        }
        ChooseMedia.MediaObject mediaObject = new ChooseMedia.MediaObject();
        // mediaType is compared exactly, so "Video" or "IMAGE" fall through to an entry with no
        // type.
        if (!TextUtils.isEmpty(mediaType) && mediaType.equals("video")) {
            CommonUtils.logNotImplemented(CsiErrorCode.NOT_IMPLEMENTED);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // The retriever reads the file at the plain path, before the path is turned into a
            // URI.
            mediaMetadataRetriever.setDataSource(filePath);
            // The duration is in milliseconds, and it is cut to whole seconds:
            // "12500" gives 12. An unreadable or zero value is stored as 0.
            int durationSeconds = EventUtils.parseIntSafe(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            if (durationSeconds > 0) {
                mediaObject.duration = durationSeconds;
            } else {
                mediaObject.duration = 0;
                StringBuilder sb = new StringBuilder();
                sb.append("get duration fail from");
                sb.append(filePath);
                Logger2.debug("IMedia", sb.toString());
            }
            filePath = FilePathUtils.toFileUri(filePath);
            mediaObject.videoUri = filePath;
            mediaObject.type = "video";
        } else if (!TextUtils.isEmpty(mediaType) && mediaType.equals("image")) {
            filePath = FilePathUtils.toFileUri(filePath);
            mediaObject.imageUri = filePath;
            mediaObject.type = "image";
        }
        // For image and video types filePath is now a file URI; for any other type it is still the raw
        // input, and the entry has no type. The size is in units of 1024 bytes, truncated: 1536000
        // bytes gives 1500.
        mediaObject.fileSize = (int) (FileUtil.getFileSize(filePath) / 1024);
        mediaObject.source = source;
        // The existing mediaInfos list is appended to and never replaced, so it must already exist
        // on chooseMedia.
        chooseMedia.mediaInfos.add(mediaObject);
        return chooseMedia;
    }

    /**
     * An empty result fails with NO_SUPPORTED_MEDIA on the calling thread, while success is posted
     * to the main thread. A partial result still succeeds, and the shortfall is only logged.
     * selection.size() counts empty entries too.
     */
    static void chooseMediaCallBack(List<String> selection, ChooseMedia chooseMedia, ResponseCallback responseCallback) {
        ChangeQuickRedirect changeQuickRedirect = MediaImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{selection, chooseMedia, responseCallback}, null, changeQuickRedirect, 4435392)) {
            PatchProxy.accessDispatch(new Object[]{selection, chooseMedia, responseCallback}, null, changeQuickRedirect, 4435392);
        } else if (chooseMedia.mediaInfos == null || chooseMedia.mediaInfos.size() <= 0) {
            responseCallback.onFailure(CsiError.NO_SUPPORTED_MEDIA);
        } else {
            ThreadUtils.runOnMain(() -> notifyMediaChosen(responseCallback, chooseMedia));
            // For example, three selected entries with one unsupported give 2 < 3, so success is
            // still posted and the shortfall is logged.
            if (chooseMedia.mediaInfos.size() < selection.size()) {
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
