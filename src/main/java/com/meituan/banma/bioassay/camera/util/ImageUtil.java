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
     * j is the byte limit for the JPEG. The Handler binds to the calling thread's Looper, so this
     * must be called on a Looper thread. The callback runs there too. The bitmap may be recycled
     * during compression.
     */
    public static void saveBitmap(Bitmap bitmap, long j, File file, SaveCallback saveCallback) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Long(j), file, saveCallback}, null, changeQuickRedirect, 2933539)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Long(j), file, saveCallback}, null, changeQuickRedirect, 2933539);
            return;
        }
        final Handler handler = new Handler();
        // Compress and write on a worker thread, report back on the caller's handler
        new Thread() {
            @Override
            public void run() {
                try {
                    // An existing file is removed; the output stream then creates it again.
                    if (file.exists()) {
                        file.delete();
                    } else {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(FileUtils.compressToSize(bitmap, (float) j));
                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveCallback.onResult(null);
                        }
                    });
                } catch (final Exception e) {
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
    public static Bitmap decodeSampledBitmap(String str, int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, 653078)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, 653078);
        }
        int exifRotation = getExifRotation(str);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only dimensions, so the sample size is known before any pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(str, options);
        options.inSampleSize = calculateInSampleSize(options, i, i2, exifRotation);
        options.inJustDecodeBounds = false;
        Bitmap decodeFile = BitmapFactory.decodeFile(str, options);
        if (decodeFile == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The sampled image is rotated upright, so the result's width and height may be swapped
        // relative to the file.
        matrix.preRotate((float) exifRotation);
        return Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int i, int i2, int i3) {
        int i4;
        int i5;
        if (PatchProxy.isSupport(new Object[]{options, new Integer(i), new Integer(i2), new Integer(i3)}, null, changeQuickRedirect, 15123266)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{options, new Integer(i), new Integer(i2), new Integer(i3)}, null, changeQuickRedirect, 15123266)).intValue();
        }
        // A rotated image swaps width and height
        if (i3 == 90 || i3 == 270) {
            i5 = options.outWidth;
            i4 = options.outHeight;
        } else {
            i5 = options.outHeight;
            i4 = options.outWidth;
        }
        int i6 = 1;
        // Sampling only starts when either side exceeds its target. It uses the smaller rounded
        // ratio so neither side drops far below target. E.g. 4000x3000 stored, rotated 90, target
        // 1000x2000: ratios 4000/2000=2 and 3000/1000=3, giving 2.
        if (i5 > i2 || i4 > i) {
            // Rounding can give 0 when one side is under half its target. BitmapFactory treats
            // values of 1 or less as 1.
            int round = Math.round(((float) i5) / ((float) i2));
            int round2 = Math.round(((float) i4) / ((float) i));
            if (round >= round2) {
                round = round2;
            }
            i6 = round;
        }
        return i6;
    }

    private static int getExifRotation(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 5955944)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 5955944)).intValue();
        }
        try {
            // A missing tag reads as 1 (normal). Only 6, 3 and 8 map to 90, 180 and 270; mirrored
            // orientations give 0.
            int attributeInt = new ExifInterface(str).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            if (attributeInt == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            }
            if (attributeInt == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            }
            return attributeInt == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            Logger2.error("ImageUtil", "getExifDegreesFromJpeg error,msg:" + e.getMessage());
            return 0;
        }
    }
}
