package com.meituan.banma.bioassay.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileUtils {
    /**
     * Holds whatever the last getCacheDirectory call computed; null until the first call.
     */
    public static String cacheDir;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getCacheDirectory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1955187)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1955187);
        }
        // MODE_PRIVATE keeps the directory private to the app; getDir creates it if missing.
        cacheDir = context.getDir("crowdsource", Context.MODE_PRIVATE).getAbsolutePath();
        return cacheDir;
    }

    /**
     * A path that does not exist yet passes without checking free space.
     */
    public static boolean hasEnoughSpace(long requiredBytes, String path) {
        if (PatchProxy.isSupport(new Object[]{new Long(requiredBytes), path}, null, changeQuickRedirect, 15688888)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(requiredBytes), path}, null, changeQuickRedirect, 15688888)).booleanValue();
        } else if (!new File(path).exists()) {
            return true;
        } else {
            StatFs statFs = new StatFs(path);
            // Casts come before the multiply so the product cannot overflow int, e.g. 4096 *
            // 1,000,000 blocks is over 4 GB.
            return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks()) >= requiredBytes;
        }
    }

    /**
     * maxBytes is the size limit in bytes. If the full-quality JPEG already fits, it is returned and the
     * bitmap stays usable. Otherwise the bitmap is recycled and must not be used again.
     */
    public static byte[] compressToSize(Bitmap bitmap, float maxBytes) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Float(maxBytes)}, null, changeQuickRedirect, 11066717)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bitmap, new Float(maxBytes)}, null, changeQuickRedirect, 11066717);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        Log.d("FileUtils", "图片压缩前大小：" + byteArrayOutputStream.toByteArray().length + "byte");
        if (((float) byteArrayOutputStream.toByteArray().length) <= maxBytes) {
            return byteArrayOutputStream.toByteArray();
        }
        // Lower the JPEG quality in steps of 10 until the output fits
        do {
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            Log.d("FileUtils", "质量压缩到原来的" + quality + "%时大小为：" + byteArrayOutputStream.toByteArray().length + "byte");
            quality -= 10;
            // Qualities 100, 90, ..., 10 are tried. The last output is returned even if it still
            // exceeds maxBytes.
            if (((float) byteArrayOutputStream.toByteArray().length) < maxBytes) {
                break;
            }
        } while (quality > 0);
        recycleBitmap(bitmap);
        Log.d("FileUtils", "图片压缩后大小：" + byteArrayOutputStream.toByteArray().length + "byte");
        return byteArrayOutputStream.toByteArray();
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, 9600315)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, 9600315);
        } else if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }
}
