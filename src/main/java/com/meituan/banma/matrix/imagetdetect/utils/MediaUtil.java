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
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MediaUtil";

    /**
     * Copies the first video track of str, from j to j2 milliseconds, into str2. Other tracks are
     * dropped. Returns false when there is no video track, when the start lies past the track
     * duration, or when any step throws. Every path releases the muxer, extractor and retriever
     * and ignores errors from doing so.
     */
    public static boolean trimVideo(String str, String str2, long j, long j2) {
        Object[] objArr = {str, str2, new Long(j), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5227228)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5227228)).booleanValue();
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        MediaMuxer mediaMuxer = null;
        boolean z = false;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        long j3 = -1;
        try {
            mediaExtractor.setDataSource(str);
            mediaMetadataRetriever.setDataSource(str);
            mediaMuxer = new MediaMuxer(str2, 0);
            // A missing or non-numeric orientation value becomes 0 through toInt.
            mediaMuxer.setOrientationHint(ValueParser.toInt(mediaMetadataRetriever.extractMetadata(24)));
            int i4 = 0;
            // only the first video track is copied
            while (true) {
                if (i4 >= mediaExtractor.getTrackCount()) {
                    break;
                }
                MediaFormat trackFormat = mediaExtractor.getTrackFormat(i4);
                String string = trackFormat.getString("mime");
                if (!TextUtils.isEmpty(string) && string.startsWith("video/")) {
                    // The copy buffer is sized from this track's max-input-size.
                    i3 = trackFormat.getInteger("max-input-size");
                    j3 = trackFormat.getLong("durationUs");
                    if (j > j3) {
                        break;
                    }
                    if (j2 > j3) {
                        j2 = j3;
                    }
                    i2 = mediaMuxer.addTrack(trackFormat);
                    i = i4;
                    z = true;
                    break;
                }
                i4++;
            }
            if (!z) {
                try {
                    mediaMuxer.stop();
                    mediaMuxer.release();
                    mediaExtractor.release();
                    mediaMetadataRetriever.release();
                } catch (Exception unused) {
                }
                return false;
            }
            // Sample times are in microseconds, so the bounds are scaled: 2500 ms becomes
            // 2,500,000.
            long j4 = 1000 * j;
            long j5 = j2 * 1000;
            ByteBuffer allocate = ByteBuffer.allocate(i3);
            mediaMuxer.start();
            mediaExtractor.selectTrack(i);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Output timestamps are not copied from the source. They start at 0 and grow by one
            // fixed step per written sample. With a 33,333 µs step they are 0, 33,333, 66,666.
            bufferInfo.presentationTimeUs = 0;
            // estimate the frame interval from two consecutive samples
            mediaExtractor.readSampleData(allocate, 0);
            if (mediaExtractor.getSampleFlags() == 1) {
                mediaExtractor.advance();
            }
            mediaExtractor.readSampleData(allocate, 0);
            long sampleTime = mediaExtractor.getSampleTime();
            mediaExtractor.advance();
            mediaExtractor.readSampleData(allocate, 0);
            // The gap is taken as absolute so the step stays positive even if the two times come
            // out of order.
            long abs = Math.abs(mediaExtractor.getSampleTime() - sampleTime);
            // The probe reads above moved the extractor, so it must be repositioned first. The
            // seek may land before j4, and the loop skips those samples.
            mediaExtractor.seekTo(j4, 2);
            while (true) {
                int readSampleData = mediaExtractor.readSampleData(allocate, 0);
                // A negative size means the end of the stream.
                if (readSampleData < 0) {
                    break;
                }
                long sampleTime2 = mediaExtractor.getSampleTime();
                if (sampleTime2 < j4) {
                    mediaExtractor.advance();
                } else if (sampleTime2 > j5) {
                    break;
                } else {
                    // Flags are read before advance(), which moves on to the next sample.
                    int sampleFlags = mediaExtractor.getSampleFlags();
                    mediaExtractor.advance();
                    bufferInfo.offset = 0;
                    bufferInfo.size = readSampleData;
                    bufferInfo.flags = sampleFlags;
                    mediaMuxer.writeSampleData(i2, allocate, bufferInfo);
                    bufferInfo.presentationTimeUs += abs;
                }
            }
            try {
                mediaMuxer.stop();
                mediaMuxer.release();
                mediaExtractor.release();
                mediaMetadataRetriever.release();
            } catch (Exception unused2) {
            }
            return true;
        } catch (Exception e) {
            try {
                Logger2.error(TAG, Log.getStackTraceString(e));
            } catch (Throwable th) {
                if (mediaMuxer != null) {
                    try {
                        mediaMuxer.stop();
                        mediaMuxer.release();
                    } catch (Exception unused3) {
                        throw th;
                    }
                }
                try {
                    mediaExtractor.release();
                    mediaMetadataRetriever.release();
                } catch (Exception unused4) {
                }
                throw th;
            }
            if (mediaMuxer != null) {
                try {
                    mediaMuxer.stop();
                    mediaMuxer.release();
                } catch (Exception unused5) {
                    return false;
                }
            }
            try {
                mediaExtractor.release();
                mediaMetadataRetriever.release();
            } catch (Exception unused6) {
            }
            return false;
        } catch (Throwable th2) {
            if (mediaMuxer != null) {
                try {
                    mediaMuxer.stop();
                    mediaMuxer.release();
                } catch (Exception unused7) {
                    throw th2;
                }
            }
            try {
                mediaExtractor.release();
                mediaMetadataRetriever.release();
            } catch (Exception unused8) {
            }
            throw th2;
        }
    }

    /**
     * Cuts one clip from str for each usable TimeRange in list. Only the first and last entries of
     * list2 are used, as the video's start and end times. Returns the paths of successful trims
     * only. Bad input gives an empty list.
     */
    public static List<String> splitByKeyTrace(String str, long j, List<Object> list, List<Long> list2) {
        Object[] objArr = {str, new Long(j), list, list2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16014769)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16014769);
        }
        ArrayList arrayList = new ArrayList();
        if (list == null || list.isEmpty() || list2 == null || list2.size() <= 2 || list2.get(0).longValue() >= list2.get(list2.size() - 1).longValue()) {
            Logger2.debug(TAG, "key trace segment is empty or time list illegal");
            return arrayList;
        }
        int i2 = 0;
        for (Object obj : list) {
            TimeRange timeRange = ValueParser.toTimeRange(obj);
            if (timeRange != null) {
                long j2 = timeRange.startTime;
                long j3 = timeRange.endTime;
                long longValue = list2.get(0).longValue();
                long longValue2 = list2.get(list2.size() - 1).longValue();
                // Reversed segments, segments outside the video and segments shorter than 1000 ms
                // are skipped without using an index.
                if (j2 >= j3) {
                    Logger2.debug(TAG, "key trace segment start time exceeds end time");
                } else if (j3 <= longValue || j2 >= longValue2) {
                    Logger2.debug(TAG, "key trace segment time has no intersection with video time list");
                } else if (j3 - j2 < 1000) {
                    Logger2.debug(TAG, "key trace segment interval less than 1 second");
                } else {
                    // Caps the length at j, then turns absolute times into offsets clamped inside
                    // the video. Example: video 10000–40000, segment 8000–15000, j 5000 gives an
                    // end of 13000 and offsets 0 to 3000.
                    if (j3 - j2 > j) {
                        j3 = j2 + j;
                    }
                    if (j2 < longValue) {
                        j2 = 0;
                    } else {
                        j2 -= longValue;
                    }
                    if (j3 > longValue2) {
                        j3 = longValue2 - longValue;
                    } else {
                        j3 -= longValue;
                    }
                    Logger2.debug(TAG, "video trim offset time:" + j2 + "/" + j3);
                    String buildOutputPath = buildOutputPath(str, String.valueOf(i2));
                    if (trimVideo(str, buildOutputPath, j2, j3)) {
                        arrayList.add(buildOutputPath);
                    }
                    // The index advances even when a trim fails, so output names can skip numbers.
                    i2++;
                }
            }
        }
        return arrayList;
    }

    /**
     * Puts the input's file name into the cache subdirectory with str2 inserted before the
     * extension. "/sdcard/clip.mp4" with "0" gives ".../TrafficLightVideoHybrid/clip_0.mp4". Empty
     * input, or a path without '/', gives "".
     */
    public static String buildOutputPath(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9946031)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9946031);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            String fileName = getFileName(str);
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            String str3 = getCacheSubDir(AppContext.getContext(), "TrafficLightVideoHybrid") + File.separator + fileName;
            int lastIndexOf = str3.lastIndexOf(46);
            StringBuilder sb = new StringBuilder();
            // Without any '.' in the path, str2 is appended directly, with no '_'.
            if (lastIndexOf == -1) {
                sb.append(str3);
                sb.append(str2);
            } else {
                sb.append(str3.substring(0, lastIndexOf));
                sb.append('_');
                sb.append(str2);
                sb.append(str3.substring(lastIndexOf));
            }
            return sb.toString();
        }
    }

    /**
     * mkdir creates only the last level, so the cache directory must already exist. A null
     * context, a failed mkdir or an exception gives "".
     */
    public static String getCacheSubDir(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2897866)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2897866);
        } else if (context == null) {
            return "";
        } else {
            try {
                String str2 = context.getCacheDir().getAbsolutePath() + File.separator + str;
                File file = new File(str2);
                return (file.exists() || file.mkdir()) ? str2 : "";
            } catch (Exception e) {
                Logger2.error(TAG, e);
                return "";
            }
        }
    }

    /**
     * Returns the text after the last '/': "/sdcard/a.mp4" gives "a.mp4". A bare name with no '/'
     * gives "".
     */
    public static String getFileName(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16416764)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16416764);
        } else if (!TextUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf("/");
            if (lastIndexOf != -1) {
                return str.substring(lastIndexOf + 1);
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * Removes only the last extension: "a.b.mp4" gives "a.b". A name without '.' comes back
     * unchanged.
     */
    public static String stripExtension(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4562149)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4562149);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            int lastIndexOf = str.lastIndexOf(46);
            if (lastIndexOf == -1) {
                return str;
            }
            return str.substring(0, lastIndexOf);
        }
    }
}
