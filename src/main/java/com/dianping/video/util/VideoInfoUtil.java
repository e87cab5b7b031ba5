/*
 * Reads video width, height and rotation for a file path or content URI, and memoizes them in an
 * LRU cache keyed by the path string. getVideoSize and getRotation each fetch the cached
 * VideoInfo, creating the cache lazily. They return the stored field when it is not -1, and
 * otherwise query the media and store the result back. isVideoAvailable checks that a content URI
 * opens or a file exists, and mimeTypeMap maps codec names to MIME types.
 */
package com.dianping.video.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.webkit.URLUtil;

import com.dianping.video.config.PeacockHornConfig;
import com.dianping.video.log.VideoLogger;
import com.meituan.android.privacy.interfaces.Privacy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取视频尺寸和旋转角度
 */
public class VideoInfoUtil {

    // 按视频路径缓存的元数据
    public static LruCache<String, VideoInfo> metadataCache;

    /**
     * Returns {width, height}. It returns {0, 0} when no video track is found or the source fails,
     * and that result is not cached, so the next call tries again.
     */
    public static int[] getVideoSize(Context context, String filepath) {
        VideoInfo info = getCachedInfo(filepath);
        if (info == null) {
            info = new VideoInfo();
        }
        int[] sizes = new int[2];
        if (info.width != -1 && info.height != -1) {
            sizes[0] = info.width;
            sizes[1] = info.height;
            metadataCache.put(filepath, info);
            return sizes;
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            if (URLUtil.isContentUrl(filepath)) {
                mediaExtractor.setDataSource(context, Uri.parse(filepath), null);
            } else {
                mediaExtractor.setDataSource(filepath);
            }

            for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {

                MediaFormat format = mediaExtractor.getTrackFormat(i);
                // A track without a MIME string makes startsWith throw, which ends in the catch
                // block with {0, 0}.
                String mime = format.getString(MediaFormat.KEY_MIME);

                // Only the first track whose MIME starts with video/ is used, and other tracks are
                // skipped.
                if (mime.startsWith("video/")) {

                    sizes = getSizeFromFormat(format);
                    // Width and height are stored on the same VideoInfo that may already hold a
                    // cached rotation.
                    info.width = sizes[0];
                    info.height = sizes[1];
                    metadataCache.put(filepath, info);
                    return sizes;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            VideoLogger.getInstance().logError(VideoInfoUtil.class, ThrowableUtils.getStackTraceString(e));
        } finally {
            // Runs in finally, so the extractor is freed after success, failure or the early
            // return.
            mediaExtractor.release();
        }

        return sizes;
    }

    /**
     * Prefers display-width and display-height. When the sample-aspect-ratio flag is on, it
     * derives the width from the SAR and the coded size. If either result is not positive, it
     * falls back to the coded width and height.
     */
    public static int[] getSizeFromFormat(MediaFormat format) {
        int width = 0;
        int height = 0;

        if (format.containsKey("display-width") && format.containsKey("display-height")) {
            width = format.getInteger("display-width");
            height = format.getInteger("display-height");
        }

        if (format.containsKey("sar-width") && format.containsKey("sar-height") && PeacockHornConfig.useSampleAspectRatio) {
            int sarWidth = format.getInteger("sar-width");
            int sarHeight = format.getInteger("sar-height");
            int atomWidth = format.getInteger("width");
            int atomHeight = format.getInteger("height");

            // With no display height, the coded height becomes the base.
            if (height <= 0) height = atomHeight;
            // Integer math truncates at each step, left to right. For example, height 1080, SAR
            // 4:3 and coded 1440x1080 give 1080*4/3 = 1440, then *1440 = 2073600, then /1080 =
            // 1920.
            if (sarHeight > 0 && atomHeight > 0) width = height * sarWidth / sarHeight * atomWidth / atomHeight;
        }

        // Also catches SAR values that drive the width to zero, such as sarWidth 0.
        if (width <= 0 || height <= 0) {
            width = format.getInteger("width");
            height = format.getInteger("height");
        }

        return new int[]{width, height};

    }

    // 旋转角度
    public static int getRotation(Context context, String filepath) {
        // Returns the rotation in degrees as reported by the retriever. A failed read or parse
        // gives 0, and that result is not cached.
        VideoInfo info = getCachedInfo(filepath);
        if (info == null) {
            info = new VideoInfo();
        }
        if (info.rotation != -1) {
            metadataCache.put(filepath, info);
            return info.rotation;
        }
        int rotation = 0;
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            if (URLUtil.isContentUrl(filepath)) {
                mmr.setDataSource(context, Uri.parse(filepath));
            } else {
                mmr.setDataSource(filepath);
            }
            String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing rotation tag yields null, which parseInt rejects, so rotation stays 0.
            rotation = Integer.parseInt(rotationStr);
            info.rotation = rotation;
            metadataCache.put(filepath, info);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                // From API 29 release() declares IOException; the rotation read above stands.
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rotation;
    }

    /**
     * For a content URI, the video counts as available when the content resolver created for
     * businessId can open it for reading. The descriptor is closed at once, and a failure to close
     * still returns true. Any other path must be non-empty and name an existing file.
     */
    public static boolean isVideoAvailable(String videoPath, Context context, String businessId){
        if (URLUtil.isContentUrl(videoPath)){
            try {
                ParcelFileDescriptor videoAsset = Privacy.createContentResolver(context, businessId).openFileDescriptor(Uri.parse(videoPath), "r");
                try {
                    videoAsset.close();
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }catch (Exception e){
                VideoLogger.getInstance().logError(VideoInfoUtil.class, ThrowableUtils.getStackTraceString(e));
                return false;
            }
        }
        return !(ThrowableUtils.isEmpty(videoPath)) && new File(videoPath).exists();
    }

    /**
     * Creates the cache on first use with room for 20 entries. Both size and rotation readers call
     * this before their metadataCache.put calls, which keeps those calls from hitting a null
     * cache.
     */
    private static VideoInfo getCachedInfo(String videoPath) {
        if (metadataCache == null) {
            metadataCache = new LruCache<>(20);
        }
        return metadataCache.get(videoPath);
    }

    /**
     * Maps codec names to MIME types. Only h264 is registered, mapped to the AVC MIME type.
     */
    public static Map<String, String> mimeTypeMap = new HashMap<>();

    static {
        mimeTypeMap.put("h264", MediaFormat.MIMETYPE_VIDEO_AVC);// 编码名称到 MIME 类型

    }

    /**
     * A value of -1 in any field means it has not been read yet. Nothing in this class fills in
     * duration.
     */
    public final static class VideoInfo {
        public int width;
        public int height;
        public int rotation;
        public long duration;

        public VideoInfo() {
            this.width = -1;
            this.height = -1;
            this.rotation = -1;
            this.duration = -1;
        }
    }
}
