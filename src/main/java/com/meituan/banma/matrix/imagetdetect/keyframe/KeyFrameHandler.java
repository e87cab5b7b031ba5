/*
 * Pulls selected frames out of an encrypted video, pixelates detected faces and licence plates in
 * each frame, and writes every frame as a JPEG. extractKeyFrames decrypts the video into a
 * temporary file next to it, checks its inputs, and then hands the per-frame work to a background
 * executor. For each frame, getFrameAt decodes it, applyDetections runs the detectors through
 * expression runtimes and mosaicRegions pixelates the boxes they find, and saveBitmap writes the
 * result. The instance field tempFilePath is shared by all of these steps. finish deletes that
 * temporary file and notifies the callback, and reportError sends status codes to Monitor with the
 * same path attached.
 */
package com.meituan.banma.matrix.imagetdetect.keyframe;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.imageop.imageop.Detectbbox;
import com.meituan.banma.matrix.imageop.imageop.Facedetret;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.matrix.imagetdetect.op.FaceDetectPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.LicensePlateDetectPostProcessOp;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.banma.matrix.iotengine.utils.VideoFileHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method first asks PatchProxy whether a redirect is installed for it. If one is, the
 * call is handed over and the body is skipped.
 */
public class KeyFrameHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Path of the decrypted copy of the video. It is set at the start of each extraction, read by
     * the worker, deleted by finish, and attached to every reportError call.
     */
    public String tempFilePath;

    public KeyFrameHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8795028)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8795028);
            return;
        }
        tempFilePath = null;
    }

    /**
     * Checks run in this order: video path (code 1), decryption (2), frame ids (3), destination
     * directory (4). Each failure calls finish synchronously and ends the call. Frames are
     * processed on an executor thread, so the callback for a successful run comes back from that
     * thread.
     */
    public void extractKeyFrames(String videoPath, final String key, final String iv, final double interval, final List<Integer> frameIDList,
                                 final String dstDir, final String namePrefix, final boolean cfgFaceDetect, final boolean cfgFaceLandmark, final boolean cfgLicensePlateDetect, final KeyFrameCallback callback) {
        Object[] objArr = {videoPath, key, iv, Double.valueOf(interval), frameIDList, dstDir, namePrefix, Byte.valueOf(cfgFaceDetect ? (byte) 1 : (byte) 0), Byte.valueOf(cfgFaceLandmark ? (byte) 1 : (byte) 0), Byte.valueOf(cfgLicensePlateDetect ? (byte) 1 : (byte) 0), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11321988)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11321988);
            return;
        }
        // The path is derived before any check so that finish has a file to delete on every exit,
        // including the early failures.
        tempFilePath = videoPath + ".tmp";
        if (TextUtils.isEmpty(videoPath) || !FileUtils.fileExists(videoPath)) {
            Logger2.info("KeyFrameHandler", "video path is illegal");
            finish(callback, 1, "video path is illegal");
        } else if (FileUtils.fileExists(tempFilePath) || VideoFileHelper.decryptFile(videoPath, tempFilePath, iv, key)) {
            if (frameIDList == null || frameIDList.size() == 0) {
                Logger2.info("KeyFrameHandler", "frame id list is empty");
                finish(callback, 3, "frame id list is empty");
            } else if (TextUtils.isEmpty(dstDir) || !FileUtils.fileExists(dstDir)) {
                Logger2.info("KeyFrameHandler", "dst dir is illegal");
                finish(callback, 4, "dst dir is illegal");
            } else {
                MatrixExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever mmr = null;
                        try {
                            mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(tempFilePath);
                            // Key 32 is MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT.
                            // When it is missing or unparsable, the cap falls back to 1000, so
                            // frame ids of 1000 and above are rejected.
                            long maxFrame = NumberParser.parseLongOrDefault(mmr.extractMetadata(32), 1000L);
                            // Key 9 is METADATA_KEY_DURATION, with -1 when it is absent.
                            long duration = NumberParser.parseLongOrDefault(mmr.extractMetadata(9), -1L);
                            for (int i = 0; i < frameIDList.size(); i++) {
                                // A frame that cannot be decoded yields null and is skipped. Its
                                // error goes to reportError, not to the callback, so the run still
                                // ends in onSuccess.
                                Bitmap bitmapExtract = getFrameAt(mmr, frameIDList.get(i).intValue(), interval, maxFrame, duration);
                                if (bitmapExtract != null) {
                                    Bitmap drawedBitmap = applyDetections(bitmapExtract, cfgFaceDetect, cfgFaceLandmark, cfgLicensePlateDetect);
                                    // applyDetections returns either the same bitmap or a new one
                                    // (or null). The source is recycled only when it differs from
                                    // the result, so a frame returned untouched is not freed
                                    // before it is saved.
                                    if (bitmapExtract != drawedBitmap) {
                                        bitmapExtract.recycle();
                                    }
                                    if (drawedBitmap != null) {
                                        // The file name is the prefix, a dash and the frame id:
                                        // prefix "cam" and id 42 give "cam-42".
                                        saveBitmap(namePrefix + "-" + frameIDList.get(i),drawedBitmap,TrafficLightConfig.BITMAP_QUALITY);
                                        drawedBitmap.recycle();
                                    }
                                }
                            }
                            // Reached after every frame id is tried, however many frames were
                            // skipped or failed on the way.
                            finish(callback, 0, null);
                        } catch (Throwable throwable) {
                            Logger2.info("KeyFrameHandler", Log.getStackTraceString(throwable));
                            // Any throwable from setDataSource or the loop ends the run with code
                            // 14 and skips the remaining frames.
                            finish(callback, 14, throwable.toString());
                        } finally {
                            if (mmr != null) {
                                try {
                                    mmr.release();
                                } catch (java.io.IOException e) {
                                    // release() declares IOException from API 29 on; the retriever is dropped anyway.
                                }
                            }
                        }
                    }
                });
            }
        } else {
            Logger2.info("KeyFrameHandler", "video decrypt error");
            finish(callback, 2, "video decrypt error");
        }
    }

    /**
     * Returns the input when nothing is masked, a new pixelated bitmap when boxes are found, or
     * null if mosaicking fails.
     */
    public Bitmap applyDetections(Bitmap bitmap, boolean cfgFaceDetect, boolean cfgFaceLandmark, boolean cfgLicensePlateDetect) {
        Object[] objArr = {bitmap, Byte.valueOf(cfgFaceDetect ? (byte) 1 : (byte) 0), Byte.valueOf(cfgFaceLandmark ? (byte) 1 : (byte) 0), Byte.valueOf(cfgLicensePlateDetect ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14615703)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14615703);
        }
        // Detection goes ahead only when both the face flag and the plate flag are true. With
        // either one off, the frame is returned unchanged without running any detector.
        if (!cfgFaceDetect || !cfgLicensePlateDetect) {
            return bitmap;
        }
        // The frame is read out as raw ARGB_8888 bytes, then passed through convertToPlanar. Both
        // detectors and the mosaic step share the resulting imageData array.
        byte[] pictureData = bitmapToBytes(bitmap);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        byte[] imageData = ImageOps.instance.convertToPlanar(ByteBuffer.wrap(pictureData), imageWidth, imageHeight).array();
        List<Detectbbox> boxes = new ArrayList<>();
        if (cfgFaceDetect) {
            Detectbbox faceBoxes = detectFace(imageData, imageWidth, imageHeight, cfgFaceLandmark);
            // A detector result that is null or has no boxes is left out, so mosaicRegions only
            // sees non-empty groups.
            if (faceBoxes != null && faceBoxes.bboxlist.size() > 0) {
                boxes.add(faceBoxes);
            }
        }
        if (cfgLicensePlateDetect) {
            Detectbbox licensePlateBoxes = detectLicensePlate(imageData, imageWidth, imageHeight);
            if (licensePlateBoxes != null && licensePlateBoxes.bboxlist.size() > 0) {
                boxes.add(licensePlateBoxes);
            }
        }
        if (boxes.size() == 0) {
            return bitmap;
        }
        // imageData is pixelated in place and a fresh bitmap is built from it, so the caller
        // receives a different object and recycles the original.
        return mosaicRegions(imageData, imageWidth, imageHeight, boxes);
    }

    /**
     * Walks every box in every group and pixelates it in place in image, then converts the whole
     * buffer to an ARGB_8888 bitmap. The return value of mosaicRegion is ignored and image is read
     * afterwards. The changes therefore reach the output only through the destination buffer that
     * wraps image.
     */
    public Bitmap mosaicRegions(byte[] image, int width, int height, List<Detectbbox> bBoxes) {
        Object[] objArr = {image, Integer.valueOf(width), Integer.valueOf(height), bBoxes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6204124)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6204124);
        }
        for (int h = 0; h < bBoxes.size(); h++) {
            Detectbbox bboxInfo = bBoxes.get(h);
            for (int i = 0; i < bboxInfo.bboxlist.size(); i++) {
                Detectbbox.Bbox bbox = bboxInfo.bboxlist.get(i);
                // Null entries are skipped. Any throwable on a box reports 11 and returns null, so
                // the frame is dropped instead of being saved half-masked.
                if (bbox != null) {
                    try {
                        mosaicRegion(image, width, height, bbox.x0, bbox.y0, bbox.x1, bbox.y1);
                    } catch (Throwable t) {
                        Logger2.info("KeyFrameHandler", Log.getStackTraceString(t));
                        reportError(11, t.toString());
                        return null;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            // bgr24ToIntBuffer reads image as three bytes per pixel for width by height pixels. A
            // failure here reports 12 and returns null.
            bitmap.copyPixelsFromBuffer(ImageOps.instance.bgr24ToIntBuffer(ByteBuffer.wrap(image), width, height));
            return bitmap;
        } catch (Throwable t2) {
            Logger2.info("KeyFrameHandler", Log.getStackTraceString(t2));
            reportError(12, t2.toString());
            return null;
        }
    }

    /**
     * The box is given as corners, so its size is x1 minus x0 by y1 minus y0. For a 200 by 100 box
     * and a factor of 0.1, the region is shrunk to 20 by 10 and stretched back over the same 200
     * by 100 area, which turns it into blocks. The int casts truncate, so a side shorter than one
     * over the factor scales to zero.
     */
    public byte[] mosaicRegion(byte[] image, int width, int height, int x0, int y0, int x1, int y1) {
        Object[] objArr = {image, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(x0), Integer.valueOf(y0), Integer.valueOf(x1), Integer.valueOf(y1)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14338158)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14338158);
        }
        int newWidth = x1 - x0;
        int newHeight = y1 - y0;
        int scaleNewWidth = (int) (TrafficLightConfig.MOSAIC_IOS_FACTOR * newWidth);
        int scaleNewHeight = (int) (TrafficLightConfig.MOSAIC_IOS_FACTOR * newHeight);
        // Shrinks the region, then scales it back over the source image to pixelate it.
        byte[] image2 = ImageOps.instance.scale(ByteBuffer.wrap(image), width, height, scaleNewWidth, scaleNewHeight, 3, 1, 0, 0, x0, y0, newWidth, newHeight, 0, 0, 0, 0).array();
        // The first call's small buffer is the source here, and a buffer wrapping the original
        // image is the destination, with the same x0, y0 offset and box size.
        return ImageOps.instance.scale(ByteBuffer.wrap(image2), scaleNewWidth, scaleNewHeight, ByteBuffer.wrap(image), width, height, 3, 0, 0, 0, 0, 0, 0, 0, x0, y0, newWidth, newHeight).array();
    }

    /**
     * Letterboxes the frame into a 320 by 320 input: the longer side is scaled to 320 and the
     * shorter side keeps the aspect ratio. For example, 1280 by 720 gives a resize of 320 by 180,
     * a vertical pad of 140, and borders of 70 on top and 70 on bottom.
     */
    public Detectbbox detectFace(byte[] imgData, int imgWidth, int imgHeight, boolean cfgFaceLandmark) {
        Object[] objArr = {imgData, Integer.valueOf(imgWidth), Integer.valueOf(imgHeight), Byte.valueOf(cfgFaceLandmark ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4072310)) {
            return (Detectbbox) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4072310);
        }
        int targetWidth = 320;
        int targetHeight = 320;
        // When width is not greater than height, the height sets the scale. For a square frame
        // this gives 320 by 320 and no padding. For 720 by 1280 it gives 180 by 320, with 70 on
        // the left and 70 on the right.
        int newWidth = imgWidth > imgHeight ? 320 : (int)((float) imgWidth * ((targetWidth / (float) imgHeight)));
        int newHeight = imgWidth > imgHeight ? (int)((float) imgHeight * ((targetWidth / (float) imgWidth))) : 320;
        int hPad = targetWidth - newWidth;
        int pAder0 = hPad / 2;
        // Integer halving puts any odd pixel on the second side. A pad of 141 splits into 70 and
        // 71.
        int pAder1 = hPad - pAder0;
        int wPad = targetHeight - newHeight;
        int pBer0 = wPad / 2;
        int pBer1 = wPad - pBer0;
        DefaultExpressionRuntime runtime = new DefaultExpressionRuntime();
        runtime.setVariable("srcWidth", Integer.valueOf(imgWidth));
        runtime.setVariable("srcHeight", Integer.valueOf(imgHeight));
        runtime.setVariable("resizeWidth", Integer.valueOf(newWidth));
        runtime.setVariable("resizeHeight", Integer.valueOf(newHeight));
        // The crop is the whole source frame, so only the resize and the border shape the input.
        runtime.setVariable("cropWidth", Integer.valueOf(imgWidth));
        runtime.setVariable("cropHeight", Integer.valueOf(imgHeight));
        runtime.setVariable("borderLeft", Integer.valueOf(pAder0));
        runtime.setVariable("borderRight", Integer.valueOf(pAder1));
        runtime.setVariable("borderTop", Integer.valueOf(pBer0));
        runtime.setVariable("borderBottom", Integer.valueOf(pBer1));
        runtime.setVariable("mean", new float[]{0.0f, 0.0f, 0.0f});
        // With a mean of zero and a scale of about one over 255, byte values from 0 to 255 map to
        // the range 0 to 1.
        runtime.setVariable("scale", new float[]{0.003921569f, 0.003921569f, 0.003921569f});
        // The tensor shape is a batch of one, three channels, 320 by 320, matching the letterbox
        // above.
        runtime.setVariable("dimensions", new int[]{1, 3, 320, 320});
        runtime.setVariable("data", imgData);
        runtime.registerFunctions(new FaceDetectPostProcess());
        try {
            Object res = runtime.evaluate(TrafficLightConfig.FACE_DETECT_DSL).value;
            // Only a Facedetret array is accepted. Any other result type gives null, which
            // applyDetections treats as no faces found.
            if (res instanceof Facedetret[]) {
                return convertFaces((Facedetret[]) res, cfgFaceLandmark);
            }
            return null;
        } catch (Throwable t) {
            Logger2.info("KeyFrameHandler", Log.getStackTraceString(t));
            // A failure in the DSL reports 9 and returns null, so the frame goes on without face
            // masking.
            reportError(9, t.toString());
            return null;
        }
    }

    /**
     * Uses the same 320 by 320 letterbox and normalisation as detectFace. The difference is the
     * post-processing functions and the DSL, whose result must already be a Detectbbox.
     */
    public Detectbbox detectLicensePlate(byte[] imgData, int imgWidth, int imgHeight) {
        Object[] objArr = {imgData, Integer.valueOf(imgWidth), Integer.valueOf(imgHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11757827)) {
            return (Detectbbox) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11757827);
        }
        int targetWidth = 320;
        int targetHeight = 320;
        int newWidth = imgWidth > imgHeight ? 320 : (int)((float) imgWidth * ((targetWidth / (float) imgHeight)));
        int newHeight = imgWidth > imgHeight ? (int)((float) imgHeight * ((targetWidth / (float) imgWidth))) : 320;
        int hPad = targetWidth - newWidth;
        int pAder0 = hPad / 2;
        int pAder1 = hPad - pAder0;
        int wPad = targetHeight - newHeight;
        int pBer0 = wPad / 2;
        int pBer1 = wPad - pBer0;
        DefaultExpressionRuntime runtime = new DefaultExpressionRuntime();
        runtime.setVariable("srcWidth", Integer.valueOf(imgWidth));
        runtime.setVariable("srcHeight", Integer.valueOf(imgHeight));
        runtime.setVariable("resizeWidth", Integer.valueOf(newWidth));
        runtime.setVariable("resizeHeight", Integer.valueOf(newHeight));
        runtime.setVariable("cropWidth", Integer.valueOf(imgWidth));
        runtime.setVariable("cropHeight", Integer.valueOf(imgHeight));
        runtime.setVariable("borderLeft", Integer.valueOf(pAder0));
        runtime.setVariable("borderRight", Integer.valueOf(pAder1));
        runtime.setVariable("borderTop", Integer.valueOf(pBer0));
        runtime.setVariable("borderBottom", Integer.valueOf(pBer1));
        runtime.setVariable("mean", new float[]{0.0f, 0.0f, 0.0f});
        runtime.setVariable("scale", new float[]{0.003921569f, 0.003921569f, 0.003921569f});
        runtime.setVariable("dimensions", new int[]{1, 3, 320, 320});
        runtime.setVariable("data", imgData);
        runtime.registerFunctions(new LicensePlateDetectPostProcessOp());
        try {
            Object res = runtime.evaluate(TrafficLightConfig.LICENSEPLATE_DETECT_DSL).value;
            if (res instanceof Detectbbox) {
                return (Detectbbox) res;
            }
            return null;
        } catch (Throwable t) {
            Logger2.info("KeyFrameHandler", Log.getStackTraceString(t));
            // A failure reports 10 and returns null, which leaves plates unmasked in that frame.
            reportError(10, t.toString());
            return null;
        }
    }

    /**
     * Without landmarks, each face contributes its detector rectangle and confidence. With
     * landmarks, the box is rebuilt from the landmark points and its confidence is 0.
     */
    public Detectbbox convertFaces(Facedetret[] objects, boolean cfgFaceLandmark) {
        Object[] objArr = {objects, Byte.valueOf(cfgFaceLandmark ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8606809)) {
            return (Detectbbox) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8606809);
        }
        Detectbbox bbox = new Detectbbox();
        for (int h = 0; h < objects.length; h++) {
            Facedetret object = objects[h];
            if (!cfgFaceLandmark) {
                bbox.addBbox(object.rect.pt1.x, object.rect.pt1.y, object.rect.pt2.x, object.rect.pt2.y, object.confidence, 0);
            } else if (object == null || object.landmark == null || object.landmark.size() < 5) {
                return null;
            } else {
                int minX = Integer.MAX_VALUE;
                int maxX = 0;
                int minY = Integer.MAX_VALUE;
                int maxY = 0;
                for (Facedetret.Point point : object.landmark) {
                    minX = Math.min(minX, point.x);
                    maxX = Math.max(maxX, point.x);
                    minY = Math.min(minY, point.y);
                    maxY = Math.max(maxY, point.y);
                }
                // The code reads the first five landmarks in this order: left eye, right eye,
                // nose, left mouth corner, right mouth corner.
                Facedetret.Point eyeLeft = object.landmark.get(0);
                Facedetret.Point eyeRight = object.landmark.get(1);
                Facedetret.Point nose = object.landmark.get(2);
                Facedetret.Point mouthLeft = object.landmark.get(3);
                Facedetret.Point mouthRight = object.landmark.get(4);
                // Widens the landmark bounds so the box covers the whole face.
                int left = minX - (int) (Math.abs(eyeLeft.x - eyeRight.x) / 3.0d);
                int right = maxX + (int) (Math.abs(eyeLeft.x - eyeRight.x) / 3.0d);
                // Example: eyes 60 apart on x widen each side by 20. Eyes averaging y 100 with the
                // nose at 130 raise the top by 15. Mouth corners averaging y 160 lower the bottom
                // by 30. Left and top are not clamped here and can go below zero.
                int top = minY - (int) (Math.abs(((eyeLeft.y + eyeRight.y) / 2.0d) - nose.y) / 2.0d);
                int bottom = maxY + (int) Math.abs(((mouthLeft.y + mouthRight.y) / 2.0d) - nose.y);
                bbox.addBbox(left, top, right, bottom, 0.0f, 0);
            }
        }
        return bbox;
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns a byte array of getByteCount bytes,
     * four bytes per pixel, because other configurations are first copied to ARGB_8888.
     */
    public byte[] bitmapToBytes(Bitmap sourceBitmap) {
        Object[] objArr = {sourceBitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8449094)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8449094);
        }
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap bitmap = sourceBitmap;
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
        }
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Rejects ids at or past the frame count (code 5). A decoding throwable is logged and reported
     * (code 6) and returns null, so one bad frame does not stop the loop.
     */
    private Bitmap getFrameAt(MediaMetadataRetriever mmr, int frameId, double interval, long max, long duration) {
        Object[] objArr = {mmr, Integer.valueOf(frameId), Double.valueOf(interval), Long.valueOf(max), Long.valueOf(duration)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1642100)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1642100);
        }
        Bitmap bitmap = null;
        if (frameId >= max) {
            reportError(5, "shrink frame >= maxFrame");
            return null;
        }
        try {
            bitmap = mmr.getFrameAtIndex(frameId);
        } catch (Throwable t) {
            Logger2.verbose("KeyFrameHandler", Log.getStackTraceString(t));
            reportError(6, "get frame at index error");
        }
        return bitmap;
    }

    /**
     * name is used directly as the file path. Write failures are logged and reported as 13, and no
     * exception reaches the caller.
     */
    public void saveBitmap(String name, Bitmap bitmap, int quality) {
        Object[] objArr = {name, bitmap, Integer.valueOf(quality)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9484300)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9484300);
            return;
        }
        File file = new File(name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Throwable t) {
            Logger2.info("KeyFrameHandler", Log.getStackTraceString(t));
            reportError(13, t.toString());
        }
    }

    /**
     * Sends the status and message to Monitor with the current tempFilePath. Per-frame problems
     * are seen only through this path, never through the callback.
     */
    private void reportError(int status, String msg) {
        Object[] objArr = {Integer.valueOf(status), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10555598)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10555598);
        } else {
            Monitor.reportStatus(12000, 12035, String.valueOf(status), msg, this.tempFilePath);
        }
    }

    /**
     * Runs on every outcome of an extraction. It removes the temporary video first, then calls
     * onSuccess for code 0, or onFailure followed by reportError for other codes. With a null
     * callback, the file is still deleted but nothing is reported.
     */
    private void finish(KeyFrameCallback callback, int errorCode, String errorMsg) {
        Object[] objArr = {callback, Integer.valueOf(errorCode), errorMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13943080)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13943080);
            return;
        }
        FileUtils.deleteFile(this.tempFilePath);
        if (callback != null) {
            if (errorCode == 0) {
                callback.onSuccess();
                return;
            }
            callback.onFailure(errorCode, errorMsg);
            reportError(errorCode, errorMsg);
        }
    }

    /**
     * The failure codes reaching onFailure are 1 to 4 from the synchronous checks and 14 from the
     * worker.
     */
    public interface KeyFrameCallback {
        void onFailure(int errorCode, String errorMsg);

        void onSuccess();
    }
}
