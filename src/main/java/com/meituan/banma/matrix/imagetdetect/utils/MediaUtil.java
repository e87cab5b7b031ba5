/*
 * Cuts video clips with Android's MediaExtractor and MediaMuxer, and builds the cache paths those
 * clips are written to. splitByKeyTrace turns each time range into millisecond offsets within a
 * recording's time span, using ValueParser.toTimeRange to parse the range. It then names the clip
 * with buildOutputPath, which joins getFileName to a folder made by getCacheSubDir, and calls
 * trimVideo. trimVideo copies the samples of one video track in that window into a new MP4 file.
 * The only shared state is the static changeQuickRedirect field that every method checks on entry.
 */
package com.meituan.banma.matrix.imagetdetect.utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.bean.TimeRange;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaUtil {
    /**
     * Every method passes this field to PatchProxy.isSupport first. When that reports support, the
     * method returns the result of PatchProxy.accessDispatch and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaUtil";

    /**
     * Copies the first video track of inputPath, from startMs to endMs milliseconds, into outputPath. Other tracks are
     * dropped. Returns false when there is no video track, when the start lies past the track
     * duration, or when any step throws. Every path releases the muxer, extractor and retriever
     * and ignores errors from doing so.
     */
    public static boolean trimVideo(String inputPath, String outputPath, long startMs, long endMs) {
        Object[] objArr = {inputPath, outputPath, new Long(startMs), new Long(endMs)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5227228)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5227228)).booleanValue();
        }
        // The extractor supplies the samples. The retriever is opened on the same file only to
        // read the rotation metadata.
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        MediaMuxer mediaMuxer = null;
        boolean foundVideoTrack = false;
        int videoTrackIndex = 0;
        int muxerTrackIndex = 0;
        int maxInputSize = 0;
        long durationUs = -1;
        try {
            mediaExtractor.setDataSource(inputPath);
            mediaMetadataRetriever.setDataSource(inputPath);
            mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Rotation metadata becomes the orientation hint, and ValueParser.toInt turns missing
            // or non-numeric metadata into 0. The hint has to be set before the muxer starts.
            mediaMuxer.setOrientationHint(ValueParser.toInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            int trackIndex = 0;
            // only the first video track is copied
            while (true) {
                if (trackIndex >= mediaExtractor.getTrackCount()) {
                    break;
                }
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(trackIndex);
                String mime = trackFormat.getString("mime");
                if (!TextUtils.isEmpty(mime) && mime.startsWith("video/")) {
                    // The track's max-input-size sets the capacity of sampleBuffer, so every
                    // sample read later fits in it.
                    maxInputSize = trackFormat.getInteger("max-input-size");
                    durationUs = trackFormat.getLong("durationUs");
                    // A start past the duration breaks out with foundVideoTrack still false, so
                    // the method returns false and writes no samples. A start exactly equal to the
                    // duration still passes.
                    if (startMs * 1000 > durationUs) {
                        break;
                    }
                    // The end is clamped to the track duration. With durationUs 12,500,000 and
                    // endMs 20000, endMs becomes 12500.
                    if (endMs * 1000 > durationUs) {
                        endMs = durationUs / 1000;
                    }
                    // The track has to be added before mediaMuxer.start(), because MediaMuxer
                    // takes no new tracks once it has started.
                    muxerTrackIndex = mediaMuxer.addTrack(trackFormat);
                    videoTrackIndex = trackIndex;
                    foundVideoTrack = true;
                    break;
                }
                trackIndex++;
            }
            // This branch covers two cases: no track has a video MIME type, or the start lies past
            // the duration.
            if (!foundVideoTrack) {
                try {
                    mediaMuxer.release();
                    mediaExtractor.release();
                    mediaMetadataRetriever.release();
                } catch (Exception unused) {
                }
                return false;
            }
            long startUs = 1000 * startMs;
            long endUs = endMs * 1000;
            ByteBuffer sampleBuffer = ByteBuffer.allocate(maxInputSize);
            mediaMuxer.start();
            mediaExtractor.selectTrack(videoTrackIndex);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Output timestamps are rebuilt from zero instead of copied from the source. Each
            // written sample takes the current value, which then grows by frameIntervalUs. Source
            // samples at 2,000,000, 2,033,333 and so on become 0, 33,333 and so on.
            bufferInfo.presentationTimeUs = 0;
            // estimate the frame interval from two consecutive samples
            mediaExtractor.readSampleData(sampleBuffer, 0);
            // Probe trace: with samples at 0, 33,333 and 66,666 where the first is a sync frame,
            // the extractor advances past it, sampleTime becomes 33,333, and the next sample gives
            // an interval of 33,333. If the first sample is not a sync frame, the times 0 and
            // 33,333 give the same interval.
            if (mediaExtractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                mediaExtractor.advance();
            }
            mediaExtractor.readSampleData(sampleBuffer, 0);
            long sampleTime = mediaExtractor.getSampleTime();
            mediaExtractor.advance();
            mediaExtractor.readSampleData(sampleBuffer, 0);
            long frameIntervalUs = Math.abs(mediaExtractor.getSampleTime() - sampleTime);
            // The probe reads above moved the extractor, so it must be repositioned first. The
            // seek may land before startUs, and the loop skips those samples.
            mediaExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            while (true) {
                // A negative size means the track has no more samples, which ends the copy.
                int sampleSize = mediaExtractor.readSampleData(sampleBuffer, 0);
                if (sampleSize < 0) {
                    break;
                }
                long currentSampleTime = mediaExtractor.getSampleTime();
                if (currentSampleTime < startUs) {
                    mediaExtractor.advance();
                } else if (currentSampleTime > endUs) {
                    break;
                } else {
                    // The flags are read before advance() because advance moves the extractor to
                    // the next sample. Copying them keeps the key-frame markings in the output.
                    int sampleFlags = mediaExtractor.getSampleFlags();
                    mediaExtractor.advance();
                    bufferInfo.offset = 0;
                    bufferInfo.size = sampleSize;
                    bufferInfo.flags = sampleFlags;
                    mediaMuxer.writeSampleData(muxerTrackIndex, sampleBuffer, bufferInfo);
                    bufferInfo.presentationTimeUs += frameIntervalUs;
                }
            }
            // The muxer has to be stopped before release so the MP4 file is finalized.
            mediaMuxer.stop();
            try {
                mediaMuxer.release();
                mediaExtractor.release();
                mediaMetadataRetriever.release();
            } catch (Exception unused2) {
            }
            return true;
        } catch (Exception e) {
            try {
                // If logging itself throws, the inner handler stops and releases what it can and
                // then rethrows that throwable. If stopping or releasing the muxer fails there,
                // the throwable is rethrown at once, and the extractor and retriever are not
                // released.
                Logger2.error(TAG, Log.getStackTraceString(e));
            } catch (Throwable throwable) {
                if (mediaMuxer != null) {
                    try {
                        mediaMuxer.stop();
                        mediaMuxer.release();
                    } catch (Exception unused3) {
                        throw throwable;
                    }
                }
                try {
                    mediaExtractor.release();
                    mediaMetadataRetriever.release();
                } catch (Exception unused4) {
                }
                throw throwable;
            }
            // stop() throws when the muxer never started, for example when reading the source
            // failed. In that case release() alone is tried.
            if (mediaMuxer != null) {
                try {
                    mediaMuxer.stop();
                    mediaMuxer.release();
                } catch (Exception unused5) {
                    mediaMuxer.release();
                }
            }
            try {
                mediaExtractor.release();
                mediaMetadataRetriever.release();
            } catch (Exception unused6) {
            }
            return false;
        } catch (Throwable throwable) {
            if (mediaMuxer != null) {
                try {
                    mediaMuxer.stop();
                    mediaMuxer.release();
                } catch (Exception unused7) {
                    throw throwable;
                }
            }
            try {
                mediaExtractor.release();
                mediaMetadataRetriever.release();
            } catch (Exception unused8) {
            }
            throw throwable;
        }
    }

    /**
     * Cuts one clip from videoPath for each usable TimeRange in keyTraceSegments. Only the first and last entries of
     * videoTimeList are used, as the video's start and end times. Returns the paths of successful trims
     * only. Bad input gives an empty list.
     */
    public static List<String> splitByKeyTrace(String videoPath, long maxDurationMs, List<Object> keyTraceSegments, List<Long> videoTimeList) {
        Object[] objArr = {videoPath, new Long(maxDurationMs), keyTraceSegments, videoTimeList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16014769)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16014769);
        }
        ArrayList outputPaths = new ArrayList();
        // The time list needs at least three entries, and its first value must be below its last.
        // Only those two end values are read later.
        if (keyTraceSegments == null || keyTraceSegments.isEmpty() || videoTimeList == null || videoTimeList.size() <= 2 || videoTimeList.get(0).longValue() >= videoTimeList.get(videoTimeList.size() - 1).longValue()) {
            Logger2.debug(TAG, "key trace segment is empty or time list illegal");
            return outputPaths;
        }
        int clipIndex = 0;
        for (Object segment : keyTraceSegments) {
            // Entries that do not parse into a TimeRange are skipped with no log and do not use up
            // a clip index.
            TimeRange timeRange = ValueParser.toTimeRange(segment);
            if (timeRange != null) {
                long startTime = timeRange.startTime;
                long endTime = timeRange.endTime;
                long videoStartTime = videoTimeList.get(0).longValue();
                long videoEndTime = videoTimeList.get(videoTimeList.size() - 1).longValue();
                // Segments are checked in this order: inverted range, no overlap with the video
                // span, then a span shorter than 1000. Times are compared as milliseconds because
                // they go to trimVideo unchanged as milliseconds.
                if (startTime >= endTime) {
                    Logger2.debug(TAG, "key trace segment start time exceeds end time");
                } else if (endTime <= videoStartTime || startTime >= videoEndTime) {
                    Logger2.debug(TAG, "key trace segment time has no intersection with video time list");
                } else if (endTime - startTime < 1000) {
                    Logger2.debug(TAG, "key trace segment interval less than 1 second");
                } else {
                    // Caps the length at maxDurationMs, then turns absolute times into offsets clamped inside
                    // the video. Example: video 10000–40000, segment 8000–15000, maxDurationMs 5000 gives an
                    // end of 13000 and offsets 0 to 3000.
                    if (endTime - startTime > maxDurationMs) {
                        endTime = startTime + maxDurationMs;
                    }
                    if (startTime < videoStartTime) {
                        startTime = 0;
                    } else {
                        startTime -= videoStartTime;
                    }
                    // Example of an end past the video: video 10000–40000, segment 38000–45000,
                    // maxDurationMs 10000. The end stays 45000, the start offset is 28000, and the
                    // end is clamped to 30000.
                    if (endTime > videoEndTime) {
                        endTime = videoEndTime - videoStartTime;
                    } else {
                        endTime -= videoStartTime;
                    }
                    Logger2.debug(TAG, "video trim offset time:" + startTime + "/" + endTime);
                    // The clip index becomes the file-name suffix, so the first clip is named like
                    // clip_0.mp4.
                    String clipPath = buildOutputPath(videoPath, String.valueOf(clipIndex));
                    if (trimVideo(videoPath, clipPath, startTime, endTime)) {
                        outputPaths.add(clipPath);
                    }
                    // The index grows after every attempted trim, failed or not. If the second
                    // attempt fails, the list holds the paths for clip_0 and clip_2.
                    clipIndex++;
                }
            }
        }
        return outputPaths;
    }

    /**
     * Puts the input's file name into the cache subdirectory with suffix inserted before the
     * extension. "/sdcard/clip.mp4" with "0" gives ".../TrafficLightVideoHybrid/clip_0.mp4". Empty
     * input, or a path without '/', gives "".
     */
    public static String buildOutputPath(String inputPath, String suffix) {
        Object[] objArr = {inputPath, suffix};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9946031)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9946031);
        } else if (TextUtils.isEmpty(inputPath)) {
            return "";
        } else {
            String fileName = getFileName(inputPath);
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            // If getCacheSubDir returns "", the path becomes rooted at the separator, for example
            // "/clip.mp4", which then becomes "/clip_0.mp4".
            String cachePath = getCacheSubDir(AppContext.getContext(), "TrafficLightVideoHybrid") + File.separator + fileName;
            int dotIndex = cachePath.lastIndexOf(46);
            StringBuilder sb = new StringBuilder();
            // Without any '.' in the path, suffix is appended directly, with no '_'.
            if (dotIndex == -1) {
                sb.append(cachePath);
                sb.append(suffix);
            } else {
                sb.append(cachePath.substring(0, dotIndex));
                sb.append('_');
                sb.append(suffix);
                sb.append(cachePath.substring(dotIndex));
            }
            return sb.toString();
        }
    }

    /**
     * Returns the absolute path of the named folder inside the app cache directory and creates
     * that folder with mkdir when it is missing. It returns "" for a null context, when mkdir
     * fails, or when any step throws.
     */
    public static String getCacheSubDir(Context context, String subDirName) {
        Object[] objArr = {context, subDirName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2897866)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2897866);
        } else if (context == null) {
            return "";
        } else {
            try {
                String dirPath = context.getCacheDir().getAbsolutePath() + File.separator + subDirName;
                File file = new File(dirPath);
                // An existing entry is returned as it is; mkdir runs only when nothing exists at
                // that path.
                return (file.exists() || file.mkdir()) ? dirPath : "";
            } catch (Exception e) {
                Logger2.error(TAG, e);
                return "";
            }
        }
    }

    /**
     * Returns the text after the last '/'. "/sdcard/a/clip.mp4" gives "clip.mp4", while
     * "clip.mp4", with no slash, and "/sdcard/a/", with a trailing slash, both give "".
     */
    public static String getFileName(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16416764)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16416764);
        } else if (!TextUtils.isEmpty(path)) {
            int slashIndex = path.lastIndexOf("/");
            if (slashIndex != -1) {
                return path.substring(slashIndex + 1);
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns the text before the last '.'. "archive.tar.gz" gives "archive.tar", ".hidden" gives
     * "", and a name with no dot comes back unchanged.
     */
    public static String stripExtension(String fileName) {
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4562149)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4562149);
        } else if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            int dotIndex = fileName.lastIndexOf(46);
            if (dotIndex == -1) {
                return fileName;
            }
            return fileName.substring(0, dotIndex);
        }
    }
}
