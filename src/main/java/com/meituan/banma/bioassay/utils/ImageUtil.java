/*
 * Reads image dimensions and shrinks photos on disk. compressImage calls compressToFile again and
 * again with falling quality until the output is 1 MB or less. compressToFile downsamples so the
 * longest side comes near 600 pixels and applies the EXIF orientation through getExifRotation and
 * rotateBitmap. It then writes the result into AppCacheUtil.cacheDir under a name derived from an
 * MD5 hash of the source path, so AppCacheUtil.init must have run first.
 */
package com.meituan.banma.bioassay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.CloseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Rect getImageSize(String srcPath) {
        if (PatchProxy.isSupport(new Object[]{srcPath}, null, changeQuickRedirect, 775920)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{srcPath}, null, changeQuickRedirect, 775920);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 只取宽高即可
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // With inJustDecodeBounds set, no pixels are allocated and only outWidth and outHeight are
        // filled; both stay -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(srcPath, opts);

        return new Rect(0, 0, opts.outWidth, opts.outHeight);
    }

    public static File compressImage(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, 1841354)) {
            return (File) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, 1841354);
        }

        // Starts from the original file, so a file of 1 MB or less is returned untouched.
        File result = new File(path);
        // Starts at 105 so the first pass, after subtracting 10, uses quality 95; later passes use
        // 85, 75 and so on.
        int quality = 105;
        // Each pass recompresses the original path, not the previous output, into the same cache
        // file; the loop ends when a pass returns null or the output is 1 MB or less.
        while (result != null && result.length() > 1 * 1024 * 1024) {
            // compressPng is true, so an existing cache file is rewritten at the new quality each
            // pass.
            result = compressToFile(path, quality -= 10, path.endsWith(".png"), true);
        }

        if (result != null) {
            Logger2.info("ImageUtil", "length" + (result.length() / 1024));
            return result;
        } else {
            // On failure the original path is returned, so the method never returns null.
            return new File(path);

        }
    }

    /**
     * @param srcPath     图片路径
     * @param quality     压缩质量
     * @param png         是否是Png图片
     * @param compressPng 目标文件已存在时是否重新压缩
     * @return 返回一个File对象，返回null，表示压缩失败
     */
    public static File compressToFile(String srcPath, int quality, boolean png, boolean compressPng) {
        if (PatchProxy.isSupport(new Object[]{srcPath, quality, new Byte(png ? (byte) 1 : (byte) 0), new Byte(compressPng ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 6066113)) {
            return (File) PatchProxy.accessDispatch(new Object[]{srcPath, quality, new Byte(png ? (byte) 1 : (byte) 0), new Byte(compressPng ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 6066113);
        }
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }

        // The name is the base-36 MD5 of the source path, so the same source always maps to the
        // same cache file and later calls overwrite it.
        String name = new Md5Util().hashToString(srcPath);
        String dstPath = String.format("%1$s/%2$s%3$s", AppCacheUtil.cacheDir, name, png ? ".png" : ".jpg");
        File compressedFile = new File(dstPath);
        // With compressPng false, an earlier result is reused whatever quality it was made with.
        if (!compressPng && compressedFile.exists()) {
            return compressedFile;
        }

        int[] rotations = getExifRotation(srcPath);
        FileOutputStream out = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(srcPath, opts);

            final int sSize = 600;
            // Example: 3000x2000 gives scale 5.0 and inSampleSize 5, which the decoder may round
            // down to a power of two (4), giving about 750x500. Images with both sides at most 600
            // give scale 1.0 or less and are decoded at full size.
            float scale = Math.max(opts.outHeight, opts.outWidth) / (float) sSize;
            if (scale > 1.) {
                opts.outWidth /= scale;
                opts.outHeight /= scale;
                opts.inSampleSize = (int) Math.ceil(scale);
            }
            opts.inJustDecodeBounds = false;

            // A null bitmap means the file could not be decoded, which is reported as a
            // compression failure.
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
            if (bitmap == null) {
                return null;
            }
            // Rotating after downsampling keeps the matrix work on the smaller bitmap.
            bitmap = rotateBitmap(bitmap, rotations[0], rotations[1]);

            if (!compressedFile.getParentFile().exists()) {
                compressedFile.getParentFile().mkdirs();
            }
            if (!compressedFile.exists()) {
                compressedFile.createNewFile();
            }

            out = new FileOutputStream(compressedFile);
            // The PNG encoder ignores quality, so lowering it changes only JPEG output.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);

            return compressedFile;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(out);
        }
        return null;
    }

    /**
     * @param exifPath 图片路径
     * @return 返回图片方向信息，int[0]表示角度，int[1]表示是否需要做镜像
     */
    public static int[] getExifRotation(String exifPath) {
        if (PatchProxy.isSupport(new Object[]{exifPath}, null, changeQuickRedirect, 2523377)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{exifPath}, null, changeQuickRedirect, 2523377);
        }

        // Defaults of 0 degrees and no mirror are returned when the tag is missing or normal, and
        // when the file cannot be read, since the IOException is only printed.
        int rotation = 0;
        boolean mirror = false;
        int[] result = new int[2];
        try {
            ExifInterface exif = new ExifInterface(exifPath);
            int attribute = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    mirror = false;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    mirror = false;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    mirror = false;
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    rotation = 0;
                    mirror = true;
                    break;
                // A vertical flip is expressed as a horizontal mirror plus a 180 degree turn,
                // which rotateBitmap applies mirror first.
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotation = 180;
                    mirror = true;
                    break;
                // Transpose and transverse likewise pair a horizontal mirror with a 270 or a 90
                // degree turn.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    rotation = 270;
                    mirror = true;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    rotation = 90;
                    mirror = true;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        result[0] = rotation;
        result[1] = mirror ? 1 : 0;
        return result;
    }

    /**
     * @param source 原始 bitmap
     * @param rotate 旋转角度
     * @param mirror 是否镜像翻转
     * @return 处理之后的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotate, int mirror) {
        if (PatchProxy.isSupport(new Object[]{source, rotate, mirror}, null, changeQuickRedirect, 2937664)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{source, rotate, mirror}, null, changeQuickRedirect, 2937664);
        }

        Matrix matrix = new Matrix();
        // postScale before postRotate makes the mirror happen before the rotation, matching how
        // getExifRotation encodes the flipped orientations.
        if (mirror != 0) {
            matrix.postScale(-1f, 1f);
        }
        if (rotate != 0) {
            matrix.postRotate(rotate);
        }

        // With filter true the pixels are smoothed during the transform; at 90 or 270 degrees the
        // width and height swap.
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // 必须要加下面的逻辑，否则createBitmap接口可能复用source中的Bitmap
        if (result != source) {
            // When a new bitmap was made, the source is recycled here, so callers must not use it
            // afterward.
            source.recycle();
        }
        return result;
    }
}
