/*
 * Static helpers for camera recording: they turn camera frames into rotated bitmaps, JPEG files or
 * packed YUV byte arrays, and pick a video size, frame-rate range and AVC encoder settings from
 * device capabilities. No state is shared between calls. The color value from getAvcEncoderSupport
 * (1 or 4) is the same number that selects the chroma layout in imageToYuvBytes, so the two can be
 * chained to build encoder input.
 */
package com.meituan.banma.matrix.record.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Range;
import android.util.Size;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.record.bean.SizeComparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RecordUtils {
    /**
     * Builds the bitmap by compressing the NV21 frame to JPEG in memory and decoding it again,
     * then rotating by 270 degrees for the front camera or 90 for the rear, so width and height
     * swap; for example, a 640x480 frame gives a 480x640 bitmap.
     */
    public static Bitmap yuvToRotatedBitmap(byte[] data, int width, int height, boolean isFrontCamera) {
        int rotateAngle;
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The whole frame is encoded at JPEG quality 80, so some detail is lost before rotation.
        yuv.compressToJpeg(new Rect(0, 0, width, height), 80, os);

        byte[] jpegByte = os.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegByte, 0, jpegByte.length);

        Matrix matrix = new Matrix();
        if (isFrontCamera) {
            rotateAngle = 270;
        } else {
            rotateAngle = 90;
        }
        matrix.postRotate(rotateAngle);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return rotateBitmap;
    }

    /**
     * 将图片以 JPEG 格式保存到文件，保存成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileUrl, int quality) {
        // Null bitmaps and empty paths return false without creating a file.
        if (bitmap == null || TextUtils.isEmpty(fileUrl)) {
            return false;
        }
        try {
            File file = new File(fileUrl);
            // Try-with-resources closes the stream even when compress or flush throws; any
            // exception is logged and turns into a false result.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            }
            Logger2.debug("RecordUtils", "The picture is save to your phone!");
            return true;
        } catch (Exception e) {
            Logger2.error("RecordUtils", e);
        }
        return false;
    }

    /**
     * Expects three planes (Y, U, V) of a 4:2:0 image with even width and height; the output is Y
     * rows without padding, followed by chroma in the layout chosen by outFormat. For a
     * 12-bit-per-pixel format such as YUV_420_888 at 640x480, resultData is 460800 bytes: 307200
     * of Y, then 76800 each of U and V.
     */
    public static byte[] imageToYuvBytes(Image image, int outFormat) {
        Image.Plane[] planes = image.getPlanes();
        int w = image.getWidth();
        int h = image.getHeight();
        int format = image.getFormat();
        byte[] resultData = new byte[w * h * ImageFormat.getBitsPerPixel(format) / 8];
        byte[] u = new byte[w * h / 4];
        byte[] v = new byte[w * h / 4];
        int offset = 0;
        int copyOffset = 0;
        for (int i = 0; i < planes.length; i++) {
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();

            // buffer.get moves the buffer's position to its end, so reading this plane again
            // through the same buffer needs a rewind.
            byte[] data = new byte[buffer.capacity()];
            buffer.get(data);
            copyOffset = 0;

            if (i == 0) {
                // Copies only w bytes per row and jumps by rowStride, dropping row padding; with
                // w=640 and rowStride=704, row r starts at byte 704*r. After the loop offset
                // equals w*h, where chroma begins.
                for (int row = 0; row < h; row++) {
                    System.arraycopy(data, copyOffset, resultData, offset, w);
                    offset += w;
                    copyOffset += rowStride;
                }
            } else if (i == 1) {
                copyOffset = 0;
                int pos = 0;
                // Takes w/2 samples per row, stepping pixelStride bytes. A row advances copyOffset
                // by (w/2)*pixelStride, which is w for stride 2 and w/2 for stride 1, so the
                // adjustment below lands on the next row's start; for w=640, stride 2 and
                // rowStride 640 it adds 0. Other pixel strides get no adjustment.
                for (int row = 0; row < h / 2; row++) {
                    int colOffset = 0;
                    while(colOffset < w / 2) {
                        u[pos] = data[copyOffset];
                        copyOffset += pixelStride;
                        colOffset += 1;
                        pos ++;
                    }
                    if (pixelStride == 2) {
                        copyOffset += rowStride - w;
                    } else if (pixelStride == 1) {
                        copyOffset += rowStride - w / 2;
                    }
                }
            } else if (i == 2) {
                copyOffset = 0;
                int pos = 0;
                // Same walk as the U plane, filling v.
                for (int row = 0; row < h / 2; row ++) {
                    int colOffset = 0;
                    while(colOffset < w / 2) {
                        v[pos] = data[copyOffset];
                        copyOffset += pixelStride;
                        colOffset += 1;
                        pos ++;
                    }
                    if (pixelStride == 2) {
                        copyOffset += rowStride - w;
                    } else if (pixelStride == 1) {
                        copyOffset += rowStride - w / 2;
                    }
                }
            }
        }

        // 1 writes planar U then V, 2 writes planar V then U, 3 and 4 interleave; any other value
        // leaves the chroma area zero-filled.
        switch (outFormat) {
            case 1:
                System.arraycopy(u, 0, resultData, offset, u.length);
                System.arraycopy(v, 0, resultData, offset + u.length, v.length);
                break;
            case 2:
                System.arraycopy(v, 0, resultData, offset, v.length);
                System.arraycopy(u, 0, resultData, offset + v.length, u.length);
                break;
            case 3:
                // NV21: interleaved, V byte before U byte.
                for (int i=0; i < v.length; i++) {
                    resultData[offset ++] = v[i];
                    resultData[offset ++] = u[i];
                }
                break;
            case 4:
                // NV12: interleaved, U byte before V byte.
                for (int i=0; i < v.length; i++) {
                    resultData[offset ++] = u[i];
                    resultData[offset ++] = v[i];
                }
                break;
        }

        return resultData;
    }

    /**
     * Returns 1280x720 if listed, ending the scan at once. Otherwise, among sizes with at least
     * 1280*720 pixels, the last one at 16:9 wins; for example, of 1440x1080 (ratio 1.333) and
     * 1920x1080 (ratio 1.778) only 1920x1080 matches. If none matches, the minimum large size
     * under SizeComparator is used, or the maximum of all sizes when no size is that large. Null
     * characteristics give null.
     */
    public static Size chooseVideoSize(CameraCharacteristics characteristics) {
        if (characteristics == null) {
            return null;
        }
        final int videoSizeWidthMax = 1280;
        final float videoSizeAspectRatio = 16 / 9f;
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map.getOutputSizes(SurfaceTexture.class);
        Size videoSize = null;
        List<Size> greaterOrEqualSizes = new ArrayList<>();
        for (Size size: sizes) {
            if (size.getHeight() == 720 && size.getWidth() == videoSizeWidthMax) {
                videoSize = size;
                break;
            }

            if (size.getHeight()*size.getWidth() >= 720*videoSizeWidthMax) {
                greaterOrEqualSizes.add(size);
                float ratio = 1f * size.getWidth() / size.getHeight();
                // Both sides are float divisions of the same ratio, so the small tolerance absorbs
                // rounding.
                if (Math.abs(ratio - videoSizeAspectRatio) < 0.00001) {
                    videoSize = size;
                }
            }
        }

        if (videoSize == null) {
            if (greaterOrEqualSizes.size() > 0) {
                videoSize = Collections.min(greaterOrEqualSizes, new SizeComparator());
            } else {
                videoSize = Collections.max(Arrays.asList(sizes), new SizeComparator());
            }
        }

        return videoSize;
    }

    /**
     * Returns the first range exactly [minFps, 30]; otherwise the range with the highest upper
     * bound, ties going to the higher lower bound. With [15,15], [7,30] and [30,30] and minFps 15,
     * no exact match exists and [30,30] beats [7,30]. Null when the device lists no ranges.
     */
    public static Range<Integer> chooseFpsRange(CameraCharacteristics characteristics, int minFps) {
        final int maxFps = 30;
        Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        if (fpsRanges == null || fpsRanges.length <= 0) {
            return null;
        }

        Range<Integer> chosenRange = fpsRanges[0];
        for (Range<Integer> range : fpsRanges) {
            if (range.getUpper().equals(maxFps) && range.getLower().equals(minFps)) {
                return range;
            }

            if (range.getUpper() > chosenRange.getUpper() ||
                    (range.getUpper().equals(chosenRange.getUpper()) &&
                            range.getLower() > chosenRange.getLower())) {
                chosenRange = range;
            }
        }
        return chosenRange;
    }

    public static Pair<Integer, Boolean> getAvcEncoderSupport() {
        // Color value matches the outFormat of imageToYuvBytes; 0 means no AVC encoder found.
        int avcColor = 0;
        boolean avcCbr = false;
        MediaCodecInfo encoderInfo = null;

        // Flag 0 is REGULAR_CODECS, and the scan stops at the first encoder listing video/avc, so
        // later matching encoders are never considered.
        MediaCodecList list = new MediaCodecList(0);
        for (MediaCodecInfo info : list.getCodecInfos()) {
            boolean mimeSupport = false;
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(type)) {
                        mimeSupport = true;
                        break;
                    }
                }
                if (mimeSupport) {
                    encoderInfo = info;
                    break;
                }
            }
        }

        if (encoderInfo != null) {
            MediaCodecInfo.CodecCapabilities cap = encoderInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaCodecInfo.EncoderCapabilities ec = cap.getEncoderCapabilities();

            for (int color: cap.colorFormats) {
                // The break exits only the switch, so the scan continues and whichever of the two
                // formats is listed last decides avcColor; [SemiPlanar, Planar] gives 1. Any other
                // format leaves the value unchanged.
                switch (color) {
                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                        avcColor = 1;
                        break;
                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                        avcColor = 4;
                        break;
                }
            }

            // CBR support is queried only when an encoder was found; otherwise the pair carries
            // false.
            avcCbr = ec.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        }
        return new Pair<Integer, Boolean>(avcColor, avcCbr);
    }
}
