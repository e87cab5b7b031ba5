/*
 * Makes downscaled, orientation-corrected copies of image files in the app's cache directory.
 * compressImage names the output after a hash of the source path, reads the EXIF orientation
 * through readRotation, decodes with a sample size based on maxSize, straightens the result with
 * rotateBitmap and writes it as JPEG or PNG. The screen edge sizes and the cache directory are
 * worked out once, when the class loads, from AppContext.
 */
package com.meituan.banma.base.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Longer and shorter screen edges in pixels; a non-positive value reported by the display
     * falls back to 1920 and 1080.
     */
    public static final int maxScreenSize;
    public static final int minScreenSize;
    /**
     * The external cache directory when available, otherwise the internal one.
     */
    public static final String cacheDir;

    static {
        int max;
        int min;
        String storagePath = null;
        // If getExternalCacheDir returns null the call throws; the exception is logged,
        // storagePath stays null, and the internal cache is used below.
        try {
            storagePath = AppContext.getInstance().getExternalCacheDir().getAbsolutePath();
        } catch (Exception e) {
            Logger2.debug("BanmaImageUtils", e);
        }
        max = Math.max(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels, AppContext.getInstance().getResources().getDisplayMetrics().heightPixels);
        min = Math.min(AppContext.getInstance().getResources().getDisplayMetrics().widthPixels, AppContext.getInstance().getResources().getDisplayMetrics().heightPixels);
        if (min <= 0) {
            min = 1080;
        }
        maxScreenSize = max <= 0 ? 1920 : max;
        minScreenSize = min;
        if (TextUtils.isEmpty(storagePath)) {
            storagePath = AppContext.getInstance().getCacheDir().getAbsolutePath();
        }
        cacheDir = storagePath;
    }

    public static File compressImage(String originalImagePath, int quality, boolean isPng, boolean bForced, int maxSize) {
        ImageRotation orientation;
        Bitmap bitmap;
        if (PatchProxy.isSupport(new Object[]{originalImagePath, new Integer(quality), new Byte(isPng ? (byte) 1 : (byte) 0), new Byte(bForced ? (byte) 1 : (byte) 0), new Integer(maxSize)}, null, changeQuickRedirect, 12443935)) {
            return (File) PatchProxy.accessDispatch(new Object[]{originalImagePath, new Integer(quality), new Byte(isPng ? (byte) 1 : (byte) 0), new Byte(bForced ? (byte) 1 : (byte) 0), new Integer(maxSize)}, null, changeQuickRedirect, 12443935);
        } else if (TextUtils.isEmpty(originalImagePath)) {
            return null;
        } else {
            // The name is HashHelper's hash of the source path plus the extension, without quality
            // or maxSize, so when bForced is false an existing file is returned as is, even if it
            // was made with other settings.
            String newImagePath = String.format("%1$s/%2$s%3$s", cacheDir, new HashHelper().hash(originalImagePath), (!isPng ? ".jpg" : ".png"));
            File newImage = new File(newImagePath);
            if (!bForced && newImage.exists()) {
                return newImage;
            }
            orientation = readRotation(originalImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(originalImagePath, options);
            // Example: 4000x3000 with maxSize 1600 gives factor 2.5 and inSampleSize 3, which the
            // decoder rounds down to the power of two 2, giving 2000x1500; a factor of 1 or less
            // leaves the default and decodes at full size.
            float factor = ((float) Math.max(options.outHeight, options.outWidth)) / ((float) maxSize);
            if (((double) factor) > 1.0d) {
                options.inSampleSize = (int) Math.ceil((double) factor);
            }
            options.inJustDecodeBounds = false;
            try {
                // decodeFile returns null for an unreadable image; rotateBitmap passes null
                // through, which leads to the null return below.
                bitmap = rotateBitmap(BitmapFactory.decodeFile(originalImagePath, options), orientation.degrees, orientation.mirrored);
                if (bitmap == null) {
                    return null;
                }
                // Parent folders and the file are created if missing; FileOutputStream then
                // truncates any old content before writing.
                if (!newImage.getParentFile().exists()) {
                    newImage.getParentFile().mkdirs();
                }
                if (!newImage.exists()) {
                    newImage.createNewFile();
                }
                try (FileOutputStream out = new FileOutputStream(newImage)) {
                    // PNG is lossless and ignores quality, which only affects JPEG.
                    bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
                }
                return newImage;
            } catch (FileNotFoundException e) {
                Logger2.error("BanmaImageUtils", e);
                return null;
            } catch (IOException e) {
                Logger2.error("BanmaImageUtils", e);
                return null;
            }
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation, boolean mirrored) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(rotation), new Byte(mirrored ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10407143)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(rotation), new Byte(mirrored ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10407143);
        } else if (bitmap == null) {
            return null;
        } else {
            // Returns the same bitmap when there is nothing to do, so callers cannot count on
            // getting a new one.
            if (rotation == 0 && !mirrored) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            // Both transforms are post-concatenated, so the flip is applied before the rotation;
            // for 90 and 270 degrees, reversing the order would give a different image.
            if (mirrored) {
                matrix.postScale(-1.0f, 1.0f);
            }
            if (rotation != 0) {
                matrix.postRotate((float) rotation);
            }
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The source is recycled only when createBitmap made a new bitmap, so after a real
            // transform the caller's input can no longer be used.
            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
            }
            return rotatedBitmap;
        }
    }

    public static ImageRotation readRotation(String imagePath) {
        boolean isMirrored = false;
        int rotation;
        if (PatchProxy.isSupport(new Object[]{imagePath}, null, changeQuickRedirect, 12295123)) {
            return (ImageRotation) PatchProxy.accessDispatch(new Object[]{imagePath}, null, changeQuickRedirect, 12295123);
        }
        try {
            // EXIF 方向值换算成旋转角度和是否镜像
            switch (new ExifInterface(imagePath).getAttributeInt("Orientation", 1)) {
                // Example: EXIF value 6 gives 90 degrees with no mirror and 7 gives 90 degrees
                // mirrored; 1 and unknown values fall to the default.
                case 2:
                    rotation = 0;
                    isMirrored = true;
                    break;
                case 3:
                    rotation = 180;
                    break;
                case 4:
                    rotation = 180;
                    isMirrored = true;
                    break;
                case 5:
                    rotation = 270;
                    isMirrored = true;
                    break;
                case 6:
                    rotation = 90;
                    break;
                case 7:
                    rotation = 90;
                    isMirrored = true;
                    break;
                case 8:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            Logger2.warn("BanmaImageUtils", String.format("Can't read EXIF tags from file [%s]", imagePath));
            rotation = 0;
        }
        return new ImageRotation(rotation, isMirrored);
    }

    /**
     * Holds the rotation in degrees (0, 90, 180 or 270 as set by readRotation) and whether a
     * horizontal flip is needed first.
     */
    public static class ImageRotation {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int degrees;
        public boolean mirrored;

        public ImageRotation(int rotation, boolean confirmRotation) {
            if (PatchProxy.isSupport(new Object[]{new Integer(rotation), new Byte(confirmRotation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11192970)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(rotation), new Byte(confirmRotation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11192970);
                return;
            }
            // confirmRotation is stored in mirrored.
            this.degrees = rotation;
            this.mirrored = confirmRotation;
        }
    }
}
