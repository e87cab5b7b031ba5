/*
 * Pixel conversions go through two loops, reorder and toGray, which the public methods call with
 * channel-order strings such as "bgr". Both loops read src with absolute get from index 0 and
 * return a newly wrapped heap array, so the position of src is left unchanged. The remaining
 * buffer ops only throw the exception built by nativeOnly. The static helpers decode a file,
 * optionally subsampled, unpack ARGB pixels into bytes in a chosen order through pixels, or encode
 * to JPEG. The class has no state beyond its single shared instance.
 */
package com.meituan.banma.matrix.iotengine.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Image operations of the script bridges: pixel format conversions between packed BGR, RGB, RGBA
 * and gray, done here in Java, and the bitmap helpers. Resizing, rotation, borders, affine warps,
 * normalisation and the YUV (NV12/NV21) formats run in the native image library, which this build
 * does not carry: those throw UnsupportedOperationException, which a bridge turns into its default
 * value.
 */
public class ImageOps {

    /**
     * The one instance; callers also name it instance (the frame ops) and ops (the resize, rotate
     * and border bridges).
     */
    public static final ImageOps INSTANCE = new ImageOps();
    public static final ImageOps instance = INSTANCE;
    public static final ImageOps ops = INSTANCE;

    /**
     * With "bgr", toGray finds blue at index 0 and red at index 2.
     */
    public ByteBuffer bgrToGray(ByteBuffer src, int width, int height) {
        return toGray(src, width, height, "bgr");
    }

    /**
     * nativeOnly returns the exception rather than throwing it. Each such method throws it with
     * its own name, so the method needs no return statement.
     */
    public ByteBuffer bgrToNv12(ByteBuffer src, int width, int height) {
        throw nativeOnly("bgrToNv12");
    }

    public ByteBuffer bgrToNv21(ByteBuffer src, int width, int height) {
        throw nativeOnly("bgrToNv21");
    }

    public ByteBuffer bgrToNv21Ncnn(ByteBuffer src, int width, int height) {
        throw nativeOnly("bgrToNv21Ncnn");
    }

    /**
     * Swaps bytes 0 and 2 of each 3-byte pixel.
     */
    public ByteBuffer bgrToRgb(ByteBuffer src, int width, int height) {
        return reorder(src, width, height, "bgr", "rgb");
    }

    /**
     * The source has no alpha, so reorder writes 0xff (opaque) as the fourth byte of each pixel.
     */
    public ByteBuffer bgrToRgba(ByteBuffer src, int width, int height) {
        return reorder(src, width, height, "bgr", "rgba");
    }

    public ByteBuffer nv12ToBgr(ByteBuffer src, int width, int height) {
        throw nativeOnly("nv12ToBgr");
    }

    public ByteBuffer nv12ToRgb(ByteBuffer src, int width, int height) {
        throw nativeOnly("nv12ToRgb");
    }

    public ByteBuffer nv21ToBgr(ByteBuffer src, int width, int height) {
        throw nativeOnly("nv21ToBgr");
    }

    public ByteBuffer nv21ToRgb(ByteBuffer src, int width, int height) {
        throw nativeOnly("nv21ToRgb");
    }

    public ByteBuffer rgbToBgr(ByteBuffer src, int width, int height) {
        return reorder(src, width, height, "rgb", "bgr");
    }

    public ByteBuffer rgbToGray(ByteBuffer src, int width, int height) {
        return toGray(src, width, height, "rgb");
    }

    public ByteBuffer rgbToNv12(ByteBuffer src, int width, int height) {
        throw nativeOnly("rgbToNv12");
    }

    public ByteBuffer rgbToNv21(ByteBuffer src, int width, int height) {
        throw nativeOnly("rgbToNv21");
    }

    public ByteBuffer rgbToRgba(ByteBuffer src, int width, int height) {
        return reorder(src, width, height, "rgb", "rgba");
    }

    /**
     * The alpha byte of each 4-byte pixel is dropped.
     */
    public ByteBuffer rgbaToBgr(ByteBuffer src, int width, int height) {
        return reorder(src, width, height, "rgba", "bgr");
    }

    public ByteBuffer rgbaToGray(ByteBuffer src, int width, int height) {
        return toGray(src, width, height, "rgba");
    }

    public ByteBuffer rgbaToNv12(ByteBuffer src, int width, int height) {
        throw nativeOnly("rgbaToNv12");
    }

    public ByteBuffer rgbaToNv21(ByteBuffer src, int width, int height) {
        throw nativeOnly("rgbaToNv21");
    }

    public ByteBuffer rgbaToRgb(ByteBuffer src, int width, int height) {
        return reorder(src, width, height, "rgba", "rgb");
    }

    public ByteBuffer subMeanMulScale(ByteBuffer src, int width, int height, int channel, float[] mean, float[] norm, int format) {
        throw nativeOnly("subMeanMulScale");
    }

    public ByteBuffer warpAffine(ByteBuffer src, int inWidth, int inHeight, int channel, int outWidth, int outHeight, float[] matrix,
                                 int interpolation, int borderMode, int borderValueU, int borderValue) {
        throw nativeOnly("warpAffine");
    }

    public ByteBuffer copyMakeBorder(ByteBuffer src, int width, int height, int channel, int borderNumber, int top, int bottom, int left,
                                     byte borderType) {
        throw nativeOnly("copyMakeBorder");
    }

    public ByteBuffer resizeArea(ByteBuffer dst, int width, int height, ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13) {
        throw nativeOnly("resizeArea");
    }

    public ByteBuffer resize(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14, int p15) {
        throw nativeOnly("resize");
    }

    public ByteBuffer resizeRgb(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) {
        throw nativeOnly("resizeRgb");
    }

    public ByteBuffer resizeBgr(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) {
        throw nativeOnly("resizeBgr");
    }

    public ByteBuffer resizeRgba(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) {
        throw nativeOnly("resizeRgba");
    }

    public ByteBuffer resizeNv21(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) {
        throw nativeOnly("resizeNv21");
    }

    public ByteBuffer resizeNv12(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) {
        throw nativeOnly("resizeNv12");
    }

    public ByteBuffer resizeGray(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14) {
        throw nativeOnly("resizeGray");
    }

    public ByteBuffer rotate(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {
        throw nativeOnly("rotate");
    }

    public ByteBuffer rotateRgb(ByteBuffer src, int p0, int p1, int p2, int p3, int p4) {
        throw nativeOnly("rotateRgb");
    }

    public ByteBuffer rotateBgr(ByteBuffer src, int p0, int p1, int p2, int p3, int p4) {
        throw nativeOnly("rotateBgr");
    }

    public ByteBuffer rotateRgba(ByteBuffer src, int p0, int p1, int p2, int p3, int p4) {
        throw nativeOnly("rotateRgba");
    }

    public ByteBuffer rotateGray(ByteBuffer src, int p0, int p1, int p2, int p3, int p4) {
        throw nativeOnly("rotateGray");
    }

    public ByteBuffer convert(ByteBuffer src, int width, int height) {
        throw nativeOnly("convert");
    }

    public ByteBuffer convertToPlanar(ByteBuffer src, int width, int height) {
        throw nativeOnly("convertToPlanar");
    }

    public IntBuffer bgr24ToIntBuffer(ByteBuffer src, int width, int height) {
        throw nativeOnly("bgr24ToIntBuffer");
    }

    public ByteBuffer scale(ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13, int p14, int p15) {
        throw nativeOnly("scale");
    }

    /**
     * This overload, which takes a destination buffer, throws just like the first scale overload.
     */
    public ByteBuffer scale(ByteBuffer dst, int dstWidth, int dstHeight, ByteBuffer src, int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9, int p10, int p11, int p12, int p13) {
        throw nativeOnly("scale");
    }

    /**
     * BitmapFactory.decodeFile returns null when the file can't be decoded, and this method passes
     * that null on.
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the image scaled down by a power of two so its longer side is at most maxSize.
     */
    public static Bitmap loadScaledBitmap(String path, int maxSize) {
        // The first pass reads only the image size, with inJustDecodeBounds, and allocates no
        // pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The test is a ceiling division, so it checks the rounded-up side length. For example,
        // with a 4000x3000 image and maxSize 1024: sample 1 gives 4000, sample 2 gives 2000, and
        // sample 4 gives 1000, which is at most 1024, so the sample is 4.
        while ((Math.max(bounds.outWidth, bounds.outHeight) + sample - 1) / sample > maxSize) {
            sample *= 2;
        }
        // A fresh Options object is used so that inJustDecodeBounds is off and this pass decodes
        // real pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] toRgbaBytes(Bitmap bitmap) {
        return pixels(bitmap, "rgba");
    }

    public static byte[] toRgbBytes(Bitmap bitmap) {
        return pixels(bitmap, "rgb");
    }

    public static byte[] toBgrBytes(Bitmap bitmap) {
        return pixels(bitmap, "bgr");
    }

    /**
     * JPEG bytes of the bitmap scaled by the given factor (0.5 halves each side).
     */
    public static byte[] scaleToBytes(Bitmap bitmap, float scale) {
        // Each side is clamped to at least 1 pixel. For example, a scale of 0.001 on a 100-pixel
        // side rounds to 0 and becomes 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality here is fixed at 100.
        scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * getPixels fills one packed ARGB int per pixel, row by row. Each character of order picks a
     * shift: r is 16, g is 8, b is 0, and any other character (a) is 24. For example, 0x80FF4020
     * with "bgr" gives the bytes 0x20, 0x40, 0xFF.
     */
    private static byte[] pixels(Bitmap bitmap, String order) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] out = new byte[argb.length * order.length()];
        for (int i = 0; i < argb.length; i++) {
            for (int c = 0; c < order.length(); c++) {
                int shift;
                switch (order.charAt(c)) {
                    case 'r': shift = 16; break;
                    case 'g': shift = 8; break;
                    case 'b': shift = 0; break;
                    default: shift = 24; break;
                }
                // >>> followed by the byte cast keeps only the selected 8 bits.
                out[i * order.length() + c] = (byte) (argb[i] >>> shift);
            }
        }
        return out;
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * JPEG bytes of the bitmap; quality is a fraction (0.8 is 80).
     */
    public static byte[] compressBitmap(Bitmap bitmap, float quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fraction is scaled and truncated, then clamped to 0..100. So 0.8 gives 80, 1.5 gives
        // 100, and -0.2 gives -20, which becomes 0.
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, (int) (quality * 100))), out);
        return out.toByteArray();
    }

    private static UnsupportedOperationException nativeOnly(String op) {
        return new UnsupportedOperationException(op + " runs in the native image library");
    }

    private static ByteBuffer reorder(ByteBuffer src, int width, int height, String from, String to) {
        // Any name other than "bgr" or "rgb" is read as "rgba".
        String fromOrder = from.equals("bgr") ? "bgr" : from.equals("rgb") ? "rgb" : "rgba";
        String toOrder = to.equals("bgr") ? "bgr" : to.equals("rgb") ? "rgb" : "rgba";
        int inC = fromOrder.length();
        int outC = toOrder.length();
        // src must hold at least width*height*inC bytes from index 0. Otherwise get throws
        // IndexOutOfBoundsException.
        byte[] out = new byte[width * height * outC];
        for (int i = 0; i < width * height; i++) {
            for (int c = 0; c < outC; c++) {
                // Each output channel is looked up by letter in the source order. For example, for
                // bgr to rgba, r is at 2, g at 1, b at 0 and a at -1, and -1 is filled with 0xff.
                int at = fromOrder.indexOf(toOrder.charAt(c));
                out[i * outC + c] = at >= 0 ? src.get(i * inC + at) : (byte) 0xff;
            }
        }
        return ByteBuffer.wrap(out);
    }

    private static ByteBuffer toGray(ByteBuffer src, int width, int height, String from) {
        int inC = from.length();
        // For "rgba" the alpha byte is skipped, since only the r, g and b offsets are used.
        int r = from.indexOf('r');
        int g = from.indexOf('g');
        int b = from.indexOf('b');
        byte[] out = new byte[width * height];
        for (int i = 0; i < width * height; i++) {
            int base = i * inC;
            // These are integer luma weights of 0.299, 0.587 and 0.114 scaled by 1000, and & 0xff
            // reads each byte as 0..255. For example, pure red 255 gives 76245/1000 = 76, and
            // white gives 255, which is the maximum.
            int gray = (299 * (src.get(base + r) & 0xff) + 587 * (src.get(base + g) & 0xff) + 114 * (src.get(base + b) & 0xff)) / 1000;
            out[i] = (byte) gray;
        }
        return ByteBuffer.wrap(out);
    }
}
