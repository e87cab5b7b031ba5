/*
 * Saves a bitmap as a size-limited JPEG off the calling thread, and decodes image files at a
 * reduced size, turned upright by their EXIF orientation. saveBitmap hands compression to
 * FileUtils.compressToSize on a new thread and posts the outcome to a SaveCallback.
 * decodeSampledBitmap reads the EXIF angle, derives a sample size from the image bounds and that
 * angle, decodes, then rotates the pixels.
 */
package com.meituan.banma.bioassay.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * maxBytes is the byte limit for the JPEG. The Handler binds to the calling thread's Looper, so this
     * must be called on a Looper thread. The callback runs there too. The bitmap may be recycled
     * during compression.
     */
    public static void saveBitmap(Bitmap bitmap, long maxBytes, File file, SaveCallback saveCallback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Long(maxBytes), file, saveCallback}, null, changeQuickRedirect, 2933539)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Long(maxBytes), file, saveCallback}, null, changeQuickRedirect, 2933539);
            return;
        }
        final Handler handler = new Handler();
        // Compress and write on a worker thread, report back on the caller's handler
        new Thread() {
            @Override
            public void run() {
                try {
                    // Either branch is followed by FileOutputStream, which creates the file or
                    // truncates it on open, so no old bytes remain.
                    if (file.exists()) {
                        file.delete();
                    } else {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(FileUtils.compressToSize(bitmap, (float) maxBytes));
                        fileOutputStream.flush();
                    } finally {
                        // The stream closes before either outcome is posted, whether the write
                        // succeeds or throws.
                        fileOutputStream.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveCallback.onResult(null);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception from creating the file, compressing or writing reaches the
                    // callback instead of ending the worker thread; on success the callback gets
                    // null.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveCallback.onResult(e);
                        }
                    });
                }
            }
        }.start();
    }

    @Nullable
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, 653078)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, 653078);
        }
        int exifRotation = getExifRotation(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight, which the sample size needs before
        // any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, exifRotation);
        options.inJustDecodeBounds = false;
        Bitmap sampled = BitmapFactory.decodeFile(filePath, options);
        // decodeFile returns null for a file it cannot decode, and this method then returns null
        // too.
        if (sampled == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.preRotate((float) exifRotation);
        // The final bitmap is filtered and turned by the EXIF angle, so a 90 turn swaps its width
        // and height.
        return Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(), sampled.getHeight(), matrix, true);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int rotation) {
        int width;
        int height;
        if (PatchProxy.isSupport(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight), new Integer(rotation)}, null, changeQuickRedirect, 15123266)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight), new Integer(rotation)}, null, changeQuickRedirect, 15123266)).intValue();
        }
        // A rotated image swaps width and height
        if (rotation == 90 || rotation == 270) {
            // Swapping makes the requested limits apply to the image as it will be shown after
            // rotation.
            height = options.outWidth;
            width = options.outHeight;
        } else {
            height = options.outHeight;
            width = options.outWidth;
        }
        int inSampleSize = 1;
        // The smaller rounded ratio wins. E.g. stored 4000 by 3000 with a 90 turn reads as 3000
        // wide and 4000 high. Against 720 by 1280, heightRatio is round(3.125)=3 and widthRatio is
        // round(4.17)=4, giving 3. A ratio that rounds to 0 is treated by BitmapFactory like 1.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            if (heightRatio >= widthRatio) {
                heightRatio = widthRatio;
            }
            inSampleSize = heightRatio;
        }
        return inSampleSize;
    }

    private static int getExifRotation(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, 5955944)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, 5955944)).intValue();
        }
        try {
            // Only the three plain rotation tags map to angles; a missing tag, a normal tag or any
            // flipped orientation gives 0.
            int orientation = new ExifInterface(filePath).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            return orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            Logger2.error("ImageUtil", "getExifDegreesFromJpeg error,msg:" + e.getMessage());
            return 0;
        }
    }
}
