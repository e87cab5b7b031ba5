/*
 * Pulls one frame out of a video file and returns it as a JSON string holding the scaled image
 * bytes in Base64. It can first convert the video with a key and iv into a side ".tmp" file. One
 * MediaMetadataRetriever is kept open across calls, together with the path it was opened for and
 * that video's frame count and duration, so repeated calls on the same video reuse it. Each
 * outcome is reported through the Result bean: code 0 on success, or code 1 with a negative type
 * showing which step stopped.
 */
package com.meituan.banma.matrix.imagetdetect.op;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.utils.ImageOps;
import com.meituan.banma.matrix.iotengine.utils.VideoFileHelper;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

public class VideoFrameGetImageBase64 extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bean serialized to JSON by JsonUtils. Its constructor defaults (code 1, type 0, empty
     * string, size 0) stand for a failed result until execute sets code 0.
     */
    private static class Result extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String base64Str;
        public int code;
        public float dataSize;
        public int type;

        private Result() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16440209)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16440209);
                return;
            }
            this.code = 1;
            this.type = 0;
            this.base64Str = "";
            this.dataSize = 0.0f;
        }
    }

    /**
     * Cached metadata for the video the retriever was opened on. These fields only describe that
     * video while retriever is non-null and sourcePath equals the requested path.
     */
    public long duration;
    public long frameCount;
    public MediaMetadataRetriever retriever;
    public String sourcePath;

    @Override
    public boolean isValidArgs(Object[] args) {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 7078864)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 7078864)).booleanValue();
        }
        // Exactly seven arguments with only their types checked: path, frame index, a Number, key,
        // iv, mode and scale. Ranges are not checked here.
        if (args != null && args.length == 7) {
            return (args[0] instanceof String) && (args[1] instanceof Number) && (args[2] instanceof Number) && (args[3] instanceof String) && (args[4] instanceof String) && (args[5] instanceof Number) && (args[6] instanceof Number);
        }
        return false;
    }

    @Override
    public Object execute(Object[] args) throws Exception {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 8052040)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 8052040);
        }
        String videoPath = (String) args[0];
        // The converted copy sits beside the source with ".tmp" appended, e.g. "/a/v.mp4" gives
        // "/a/v.mp4.tmp".
        String tmpPath = videoPath + ".tmp";
        int frameIndex = ((Number) args[1]).intValue();
        double doubleValue = ((Number) args[2]).doubleValue();
        String key = (String) args[3];
        String iv = (String) args[4];
        int mode = ((Number) args[5]).intValue();
        float scale = ((Number) args[6]).floatValue();
        Result result = new Result();
        // The retriever is reopened when the path changes or none is open. The old one is released
        // first, so at most one is held at a time.
        if (!TextUtils.equals(this.sourcePath, videoPath) || this.retriever == null) {
            releaseRetriever();
            if (!FileUtils.fileExists(videoPath)) {
                result.type = -20;
                return JsonUtils.toJsonOrDefault(result, "{}");
            }
            // With mode 1 the video is converted with iv and key into the tmp file, unless that
            // file already exists. A failed conversion returns type -21. Any other mode reads the
            // source path directly.
            if (mode == 1 && !FileUtils.fileExists(tmpPath) && !VideoFileHelper.convert(videoPath, tmpPath, iv, key)) {
                result.type = -21;
                return JsonUtils.toJsonOrDefault(result, "{}");
            }
            this.retriever = new MediaMetadataRetriever();
            this.retriever.setDataSource(mode == 1 ? tmpPath : videoPath);
            this.sourcePath = videoPath;
            // A missing or unparsable frame count falls back to 1000, and a missing or unparsable
            // duration falls back to -1.
            this.frameCount = NumberParser.parseLongOrDefault(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT), 1000L);
            this.duration = NumberParser.parseLongOrDefault(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), -1L);
        }
        // An index at or past the frame count releases the retriever, deletes the tmp file and
        // returns type -22. With a frame count of 300, index 299 is the last frame served and
        // index 300 takes this branch, so the next call must reopen and, in mode 1, convert again.
        if (((long) frameIndex) >= this.frameCount) {
            releaseRetriever();
            FileUtils.deleteFile(tmpPath);
            result.type = -22;
            return JsonUtils.toJsonOrDefault(result, "{}");
        }
        Bitmap bitmap = null;
        try {
            // Every Throwable from frame extraction is caught and given the same cleanup and type
            // -22 as running past the last frame.
            bitmap = this.retriever.getFrameAtIndex(frameIndex);
        } catch (Throwable throwable) {
            Logger2.error("VideoFrameGetImageBase64", Log.getStackTraceString(throwable));
            releaseRetriever();
            FileUtils.deleteFile(tmpPath);
            result.type = -22;
            return JsonUtils.toJsonOrDefault(result, "{}");
        }
        // A null frame returns type -23 but keeps the retriever and tmp file for the next call.
        if (bitmap == null) {
            result.type = -23;
            return JsonUtils.toJsonOrDefault(result, "{}");
        }
        try {
            byte[] imageBytes = ImageOps.scaleToBytes(bitmap, scale);
            // NO_WRAP keeps line breaks out of the string.
            result.base64Str = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            // The size is reported in MiB, so 524288 bytes gives 0.5.
            result.dataSize = (((float) imageBytes.length) / 1024.0f) / 1024.0f;
            result.code = 0;
            return JsonUtils.toJsonOrDefault(result, "{}");
        } catch (Throwable throwable) {
            Logger2.error("VideoFrameGetImageBase64", throwable);
            // A scaling or encoding failure returns type -24 and leaves the open retriever in
            // place.
            result.type = -24;
            return JsonUtils.toJsonOrDefault(result, "{}");
        }
    }

    @Override
    public Object getDefaultResult() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10998441)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10998441);
        }
        // Falling back to the default result also drops the cached retriever, but leaves any tmp
        // file on disk.
        releaseRetriever();
        return "{}";
    }

    /**
     * Synchronized on the instance and nulls the field after release, so a second call finds
     * nothing to release and does nothing.
     */
    private synchronized void releaseRetriever() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 792683)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 792683);
        } else if (this.retriever != null) {
            try {
                this.retriever.release();
            } catch (java.io.IOException e) {
                // release() declares IOException from API 29 on; the retriever is dropped anyway.
            }
            this.retriever = null;
        }
    }

    @Override
    public String getFunctionName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6445121)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6445121);
        }
        return "videoFrameGetImageBase64";
    }
}
