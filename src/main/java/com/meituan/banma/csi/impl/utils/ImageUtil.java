/*
 * Static helpers for images and media files. They map EXIF orientation and MIME strings to names
 * and Bitmap formats, and read an image's bounds and metadata into an ImageInfo. They also copy a
 * file into the public gallery, capture a View as a Bitmap, write a Bitmap to the save directory
 * and read a file as a Base64 data URI. Results reach callers either through a ResponseCallback
 * (gallery save, image info) or as return values.
 */
package com.meituan.banma.csi.impl.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.bean.ImageInfo;
import com.sankuai.common.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ImageUtil {

    /**
     * 获取指定文件的Exif方向
     */
    public static String getExifOrientation(File file) {
        // Maps the EXIF orientation tag to a direction string. A missing tag reads as
        // ORIENTATION_NORMAL and gives "up", and so do unknown values and a file that cannot be
        // read.
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return "up";
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return "right";
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return "down";
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return "left";
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    return "up-mirrored";
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return "down-mirrored";
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return "left-mirrored";
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return "right-mirrored";
                default:
                    return "up";
            }
        } catch (IOException exception) {
            Logger2.debug("ImageUtil", exception);
        }
        return "up";
    }

    /**
     * Returns a file extension without the dot for PNG, JPEG and WEBP, and null for any other
     * format.
     */
    public static String getExtension(Bitmap.CompressFormat format) {
        switch (format) {
            case PNG:
                return "png";
            case JPEG:
                return "jpg";
            case WEBP:
                return "webp";
            default:
                return null;
        }
    }

    public static Bitmap.CompressFormat getFormatFromOptions(BitmapFactory.Options options) {
        // Without this check a null MIME type would reach toLowerCase in getFormatFromMime and
        // throw.
        if (options.outMimeType == null) {
            return null;
        }

        return getFormatFromMime(options.outMimeType);
    }

    public static Bitmap.CompressFormat getFormatFromMime(String mime) {
        // Matching ignores case, so "IMAGE/PNG" gives PNG. Only JPEG and PNG spellings are known;
        // "image/webp", for example, gives null.
        switch (mime.toLowerCase()) {
            case "image/pjpeg":
            case "image/jpeg":
            case "jpeg":
            case "jpg":
                return Bitmap.CompressFormat.JPEG;
            case "png":
            case "image/x-png":
            case "image/png":
                return Bitmap.CompressFormat.PNG;
            default:
                return null;
        }
    }

    public static void saveMediaToGallery(String sceneToken, Context context, String srcPath,
            @NonNull ResponseCallback callback) {
        // The checks run from cheapest to costliest: arguments, then whether the source exists,
        // then external storage. Each failure reports through the callback and stops.
        if (context == null || TextUtils.isEmpty(srcPath)) {
            callback.onFailure(CsiError.INVALID_FILE);
            return;
        }

        File srcFile = new File(srcPath);
        if (!srcFile.exists()) {
            callback.onFailure(CsiError.INVALID_FILE);
            return;
        }

        if (!FileUtils.isExternalStorageAvailable()) {
            callback.onFailure(CsiError.SAVE_FILE_FAILED);
            return;
        }

        boolean isSaveSuccess = false;
        String name = srcFile.getName();
        // Prefixing the current epoch milliseconds in hex to the original name keeps repeated
        // saves of the same file apart. A time of 255 with "a.jpg" gives "ff_a.jpg".
        String destFileName = Long.toHexString(new Date().getTime()) + "_" + name;
        String mimeType = FilePathUtils.getMimeType(srcPath);
        boolean isImage = true;
        // Anything whose MIME type lacks "video" counts as an image, including a file whose type
        // could not be found.
        if (!TextUtils.isEmpty(mimeType) && mimeType.contains("video")) {
            isImage = false;
        }
        // From Android 10 on, the file is streamed into MediaStore and no public path is built. On
        // older versions it is copied directly under the public Pictures or Movies directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(srcPath);
            } catch (FileNotFoundException e) {
                callback.onFailure(CsiError.INVALID_FILE);
                return;
            }
            isSaveSuccess = FilePathUtils.saveToMediaStore(sceneToken, context, inputStream, mimeType, name, destFileName, isImage);
        } else {
            String destPath = null;
            if (isImage) {
                destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsolutePath() + "/meituan/" + destFileName;
            } else {
                // Android 10以下版本 video类型存到DIRECTORY_MOVIES目录
                destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                        .getAbsolutePath() + "/meituan/" + destFileName;
            }
            File dest = new File(destPath);
            // An existing file at the target path is deleted before copying so the copy replaces
            // it.
            if (dest.exists()) {
                Logger2.info("ImageUtil", destPath + "存在，先删除 ");
                dest.delete();
            }
            FilePathUtils.createParentDirs(dest);
            // Only the copy result decides success. The media-scan broadcast is sent either way so
            // the gallery picks up the new file.
            isSaveSuccess = FileUtils.copyFile(srcPath, destPath);
            Uri uri = Uri.fromFile(dest);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        if (isSaveSuccess) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(CsiError.SAVE_FILE_FAILED);
        }
    }

    /**
     * csi: 获取图像信息
     */
    public static void getImageInfo(String pathUri, ResponseCallback<ImageInfo> callback) {
        // The incoming value may be a URI form, so it is converted to a plain path before the file
        // check.
        String filePath = FilePathUtils.toFilePath(pathUri);
        final File file = new File(filePath);
        if (!file.isFile()) {
            callback.onFailure(CsiError.INVALID_FILE);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads only the header, so width, height and MIME type
        // are filled in without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.width = options.outWidth;
        imageInfo.height = options.outHeight;
        if (options.outMimeType != null) {
            // Stripping the "image/" prefix turns "image/png" into "png". If the MIME type is
            // unknown, type is left unset.
            imageInfo.type = options.outMimeType.replace("image/", "");
        }
        imageInfo.orientation = getExifOrientation(file);
        imageInfo.path = filePath;
        imageInfo.size = FileUtil.getFileSize(filePath);
        callback.onSuccess(imageInfo);
    }

    public static Bitmap captureView(@NonNull View view) {
        if (view == null) {
            return null;
        }
        // The drawing cache is enabled only long enough to copy it. createBitmap makes an
        // independent Bitmap, so the result stays valid after the cache is disabled again.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * bitmap写入文件
     */
    public static String saveBitmap(@NonNull Bitmap bitmap, String format, int quality, String distP) {

        if (bitmap == null) {
            return "";
        }

        // The target is the save directory joined with distP as given. A file that already exists
        // is reused and overwritten.
        String fileName = FilePathUtils.getSaveDir(true) + distP;
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger2.info("ImageUtil", "saveBitmap fail! " + e);
                return "";
            }
        }
        try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(file))) {
            // Only the exact string "jpg" selects JPEG; any other format value, including null,
            // writes PNG.
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
            if ("jpg".equals(format)) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            // A quality outside 1 to 100 becomes 100, so 0 or 150 both compress at full quality.
            if (quality <= 0 || quality > 100) {
                quality = 100;
            }
            bitmap.compress(compressFormat, quality, fos);
            fos.flush();
        } catch (Exception e) {
            Logger2.info("ImageUtil", "saveBitmap fail! " + e);
            return "";
        }
        // Returns the full written path, or "" if creating or writing the file failed.
        return fileName;
    }

    public static String fileToBase64(File file) {
        String res = "";
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The whole file is read into one array sized from file.length(). The prefix always
            // declares image/jpeg, whatever the file holds, and "" is returned on any error.
            byte[] buffer = new byte[(int) file.length()];
            in.readFully(buffer);
            res = "data:image/jpeg;base64," + Base64.encodeToString(buffer, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger2.error("ImageUtil", e);
        }
        return res;
    }

    /**
     * 图片质量区间
     */
    public static int clampQuality(int quality) {
        // Unlike saveBitmap, 0 is kept here, and only values below 0 or above 100 fall back to 80.
        // For example, -5 gives 80, 0 gives 0 and 100 gives 100.
        if (quality < 0 || quality > 100) {
            quality = 80;
        }
        return quality;
    }
}
