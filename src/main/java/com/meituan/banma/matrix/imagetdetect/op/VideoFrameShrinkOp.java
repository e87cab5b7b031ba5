/*
 * Pulls one frame per call out of a video, optionally decrypting the file first, and stores the
 * frame's size and converted pixels as features. The retriever and its source path persist across
 * calls, so consecutive calls on the same path reuse one open retriever and the decrypted ".tmp"
 * copy. A new path, an index past the end or a failed extraction releases it, and the last two
 * also delete the temporary file.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.banma.matrix.iotengine.utils.VideoFileHelper;
import com.sankuai.common.utils.NumberParser;

import java.nio.ByteBuffer;

/**
 * Dependency: MediaMetadataRetriever (once per video file)
 *     decoder + VideoFileHelper (once per file)
 */
public class VideoFrameShrinkOp extends BaseIotFunction {

    /**
     * The open retriever is shared between calls. It is null after release, which forces the next
     * execute to reopen the file.
     */
    public MediaMetadataRetriever retriever;
    public String sourcePath;
    /**
     * Frame count is read from metadata when the retriever opens, and falls back to 1000 when the
     * value cannot be parsed.
     */
    public long frameCount;
    public long durationMs;

    @Override
    public String getName() {
        return "videoFrameShrink";
    }

    @Override
    public boolean checkArgs(Object[] args) {
        if (args == null) {
            return false;
        }

        // Takes five, six or seven arguments: path, frame index, frame rate, key and IV strings,
        // then an optional numeric image format and an optional model-type string.
        if (args.length == 5) {
            return args[0] instanceof String
                    && args[1] instanceof Number
                    && args[2] instanceof Number
                    && args[3] instanceof String
                    && args[4] instanceof String;
        } else if (args.length == 6) {
            return args[0] instanceof String
                    && args[1] instanceof Number
                    && args[2] instanceof Number
                    && args[3] instanceof String
                    && args[4] instanceof String
                    && args[5] instanceof Number;
        } else if (args.length == 7) {
            return args[0] instanceof String
                    && args[1] instanceof Number
                    && args[2] instanceof Number
                    && args[3] instanceof String
                    && args[4] instanceof String
                    && args[5] instanceof Number
                    && args[6] instanceof String;
        } else {
            return false;
        }
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        String path = (String) args[0];
        String outputPath = path + ".tmp";
        int frameIndex = ((Number) args[1]).intValue();

        double frameRate = ((Number) args[2]).doubleValue();
        String keyStr = (String) args[3];
        String ivStr = (String) args[4];

        // Format 1 is the default: the file is decrypted to path + ".tmp" and read from there. Any
        // other value reads the original path directly.
        int imageFormat = 1;
        if (args.length >= 6) {
            imageFormat = ((Number) args[5]).intValue();
        }

        // Reopens only when the path changes or the retriever was released, so frame-by-frame
        // calls avoid decrypting and reading metadata again. An existing .tmp file is reused
        // without decrypting.
        if (!TextUtils.equals(sourcePath, path) || retriever == null) {
            releaseRetriever();

            if (!FileUtils.fileExists(path)) {
                return -10;
            }

            if (imageFormat == 1 && !FileUtils.fileExists(outputPath)) {
                boolean decryptSuc = VideoFileHelper.decryptFile(path, outputPath, ivStr, keyStr);
                if (!decryptSuc) {
                    return -11;
                }
            }

            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(imageFormat == 1 ? outputPath : path);
            sourcePath = path;

            frameCount = NumberParser.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT), 1000L);
            durationMs = NumberParser.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), -1L);
        }

        // Indices are zero-based. With frameCount 300, index 299 is the last frame, and index 300
        // returns -100 after releasing the retriever and deleting the decrypted copy.
        if (frameIndex >= frameCount) {
            releaseRetriever();
            FileUtils.deleteFile(outputPath);

            return -100;
        }

        Bitmap bitmap;
        try {
            bitmap = retriever.getFrameAtIndex(frameIndex);
        } catch (Throwable t) {
            Logger2.error("VideoFrameShrink", Log.getStackTraceString(t));
            releaseRetriever();
            FileUtils.deleteFile(outputPath);
            return -100;

        }

        // Returning -5 here leaves the retriever open, so a later call on the same path can
        // continue.
        if (bitmap == null) {
            return -5;
        }

        byte[] sourceImg = bitmapToBytes(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] imgBytes = ImageOps.instance.convert(ByteBuffer.wrap(sourceImg), width, height).array();
        bitmap.recycle();

        if (imgBytes == null) {
            return -5;
        }

        // Feature keys default to traffic light detection; a model type in args[6] replaces the prefix
        String MODEL_TYPE_FEATURE_WIDTH = "traffic_light_detect_image_width";
        String MODEL_TYPE_FEATURE_HEIGHT = "traffic_light_detect_image_height";
        String MODEL_TYPE_FEATURE_IMAGE = "traffic_light_detect_image";
        if (args.length >= 7) {
            String modelType = (String) args[6];
            if (!TextUtils.isEmpty(modelType)) {
                MODEL_TYPE_FEATURE_WIDTH = modelType + "_width";
                MODEL_TYPE_FEATURE_HEIGHT = modelType + "_height";
                MODEL_TYPE_FEATURE_IMAGE = modelType + "_image";
            }
        }

        // All three features are recorded at timestamp 0. For example, model type "plate" stores
        // them under "plate_width", "plate_height" and "plate_image".
        FeatureManager.getInstance().recordFeatureAt(MODEL_TYPE_FEATURE_WIDTH, width, 0L);
        FeatureManager.getInstance().recordFeatureAt(MODEL_TYPE_FEATURE_HEIGHT, height, 0L);
        FeatureManager.getInstance().recordFeatureAt(MODEL_TYPE_FEATURE_IMAGE, imgBytes, 0L);
        return 0;
    }

    @Override
    public Object getDefaultResult() {
        // Releases the retriever before returning -99, so the next execute reopens the file.
        releaseRetriever();
        return -99;
    }

    /**
     * Returns raw pixel bytes at four bytes per pixel, copying to ARGB_8888 first when needed. A
     * 640x480 frame gives 1,228,800 bytes.
     */
    private byte[] bitmapToBytes(Bitmap src) {
        Bitmap rgbaBitmap = src;
        if (src.getConfig() != Bitmap.Config.ARGB_8888) {
            rgbaBitmap = src.copy(Bitmap.Config.ARGB_8888, src.isMutable());
        }

        ByteBuffer byteBuffer = ByteBuffer.allocate(rgbaBitmap.getByteCount());
        rgbaBitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    /**
     * Synchronized so two callers of this method cannot release the same retriever twice. Setting
     * the field to null afterwards tells execute to reopen.
     */
    private synchronized void releaseRetriever() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                // release() declares IOException from API 29 on; the retriever is dropped anyway.
            }
            retriever = null;
        }
    }
}
