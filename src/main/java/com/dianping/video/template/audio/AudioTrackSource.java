/*
 * Hands out the decoded PCM audio of one track segment in chunks of up to 2048 samples. The
 * constructor reads the sample rate, channel count and bit width from the first audio track of the
 * file at resolvePath and keeps the defaults when a value is missing or reading fails. The caller
 * supplies samples through setBuffer, checks hasMoreSamples and then calls getNextFrame. That call
 * copies out one chunk and advances the clock by its duration. It then sets the frame volume from
 * the segment value, adjusted by any linear volume keyframe active at the new time. seek restarts
 * the clock.
 */
package com.dianping.video.template.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.template.model.TrackModel;
import com.dianping.video.template.model.material.extra.ExtraTransitionMaterial;
import com.dianping.video.template.model.tracksegment.GenericTrackSegment;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.template.utils.AudioSampleUtils;
import com.dianping.video.template.utils.MediaExtractorUtils;
import com.dianping.video.util.UnifyCodeLog;

import java.nio.ShortBuffer;
import java.util.List;

public class AudioTrackSource {
    public String sourcePath;
    /**
     * seek sets baseTimeMs and readSamples adds each chunk's duration to sampleTimeMs;
     * getCurrentTime sums them for the frame timestamp and the keyframe clock.
     */
    public long baseTimeMs;
    public long sampleTimeMs;
    public int sampleRate = 44100;
    public int channelCount = 2;
    public TrackModel segment;
    public ShortBuffer pcmBuffer;
    public int bitWidth = 16; // 默认 16 位
    public AudioFrame frame;
    /**
     * Holds the volume given to frames: setVolume writes here, so the speed set in the constructor
     * is replaced on each getNextFrame.
     */
    public float speed;
    public boolean endOfStream;
    public boolean loop;

    public AudioTrackSource(VideoTrackSegment segment) {
        this.segment = segment;
        this.sourcePath = segment.getSourcePath();
        this.speed = segment.getSpeed();
        this.loop = segment.isReversed();
        readFormat();
    }

    public void clearEndOfStream() {
        this.endOfStream = false;
    }

    public void markEndOfStream() {
        this.endOfStream = true;
    }

    public boolean isEndOfStream() {
        return endOfStream;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean hasMoreSamples() {
        if (pcmBuffer == null) {
            return false;
        }

        // A buffer whose limit equals its capacity counts as having nothing to read.
        if (pcmBuffer.limit() == pcmBuffer.capacity()) {
            return false;
        }

        // A full 2048-sample chunk is needed unless markEndOfStream was called, after which any
        // remaining sample is enough; e.g. with 1000 remaining this is false until the end is
        // marked.
        boolean nextExist = pcmBuffer.remaining() >= 2048;
        if (!nextExist && endOfStream) {
            nextExist = pcmBuffer.remaining() > 0;
        }
        return nextExist;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public long getCurrentTime() {
        return baseTimeMs + sampleTimeMs;
    }

    public ShortBuffer getBuffer() {
        return pcmBuffer;
    }

    public int getBitWidth() {
        return bitWidth;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setVolume(float volume) {
        // Writes the speed field, which getNextFrame copies to frame.volume.
        this.speed = volume;
    }

    // 读取格式信息
    private void readFormat() {
        // Only the first track whose MIME type starts with audio/ is read; any exception is
        // printed and the defaults stay, and the extractor is released in every case.
        MediaExtractor extractor = new MediaExtractor();
        try {
            MediaExtractorUtils.setDataSource(extractor, resolvePath());
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    applyFormat(format);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * 从 MediaFormat 解析音频参数
     */
    public void applyFormat(MediaFormat format) {
        applyFormatFlags(format, false);
    }

    /**
     * Each of rate, channel count and bit width is replaced only when the format carries its key;
     * with checkRate set, a rate that differs from the current one is logged and then adopted.
     */
    public void applyFormatFlags(MediaFormat format, boolean checkRate) {
        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            int newRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            if (checkRate && sampleRate != newRate) {
                UnifyCodeLog.i("AudioInfoSampleRate", "error rate = " + sampleRate + " : newSample = " + newRate);
            }
            sampleRate = newRate;
        }

        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }

        if (format.containsKey("bit-width")) {
            bitWidth = format.getInteger("bit-width");
        }
    }

    public long convertToSourceTime(long timelineUs) {
        // Subtracts the segment start and adds getSegmentOffset, both scaled by 1000; e.g.
        // timeline 5,000,000, start 2000 and offset 500 give 3,500,000.
        return timelineUs - segment.getStartTime() * 1000 + getSegmentOffset() * 1000;
    }

    public void seek(long timeUs) {
        // Only the clock is reset; the buffer and its position stay as they were.
        baseTimeMs = timeUs;
        sampleTimeMs = 0;
    }

    public AudioFrame getNextFrame() {
        // A single AudioFrame is reused, so each call overwrites the previous frame's fields,
        // though samples get a new buffer each time.
        if (frame == null) {
            frame = new AudioFrame();
        }
        // readSamples advances the clock first, so keyframes and the timestamp use the time after
        // this chunk, and setVolume restores the segment value before keyframes may replace it.
        frame.samples = readSamples();
        setVolume(getSegmentSpeed());
        applyVolumeKeyframes();
        frame.presentationTimeUs = getCurrentTime();
        frame.volume = speed;
        return frame;
    }

    private ShortBuffer readSamples() {
        int sampleSize = 2048;
        // Requires setBuffer to have been called; the copy advances the position of pcmBuffer.
        int remaining = pcmBuffer.remaining();
        int currentSampleSize = Math.min(sampleSize, remaining);
        long duration = AudioSampleUtils.calculateDuration(currentSampleSize, sampleRate, channelCount);
        sampleTimeMs += duration;
        short[] samples = new short[currentSampleSize];
        pcmBuffer.get(samples);
        ShortBuffer buffer = ShortBuffer.allocate(samples.length);
        buffer.put(samples);
        // Flipped so the caller reads the copied samples from position 0.
        buffer.flip();
        return buffer;
    }

    public void setBuffer(ShortBuffer pcmBuffer) {
        this.pcmBuffer = pcmBuffer;
    }

    public int getSegmentOffset() {
        // getType for video segments and getLayer for generic ones, else 0; convertToSourceTime
        // scales the result by 1000.
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getType();
        } else if (segment instanceof GenericTrackSegment) {
            return ((GenericTrackSegment) segment).getLayer();
        }
        return 0;
    }

    private String resolvePath() {
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getName();
        } else if (segment instanceof GenericTrackSegment) {
            return ((GenericTrackSegment) segment).getName();
        }
        return "";
    }

    public float getSegmentSpeed() {
        // Base volume for getNextFrame: getSpeed for video segments, getPositionX for generic
        // ones, otherwise 1.
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getSpeed();
        } else if (segment instanceof GenericTrackSegment) {
            return ((GenericTrackSegment) segment).getPositionX();
        }
        return 1;
    }

    public List<ExtraTransitionMaterial> getExtraKeyframes() {
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getTransitions();
        }
        // Only video segments supply transitions; null makes applyVolumeKeyframes do nothing.
        return null;
    }

    public int getSegmentStartTime() {
        return segment.getStartTime();
    }

    private void applyVolumeKeyframes() {
        List<ExtraTransitionMaterial> transitions = getExtraKeyframes();
        if (transitions == null) return;

        for (ExtraTransitionMaterial transition : transitions) {
            // The window starts at the transition start plus the segment start and lasts
            // getLength, all scaled by 1000, half-open; e.g. starts 100 and 2000 with length 400
            // span 2,100,000 to 2,500,000, so 2,300,000 gives progress 0.5.
            long keyframeStartUs = (transition.getStartTime() + getSegmentStartTime()) * 1000;
            if (keyframeStartUs <= getCurrentTime() &&
                    keyframeStartUs + transition.getLength() * 1000 > getCurrentTime()) {
                float progress = (getCurrentTime() - keyframeStartUs) * 1.0f /
                        (transition.getLength() * 1000);
                // Overlapping matching transitions each call setVolume, so the last one in list
                // order wins.
                applyKeyframe(transition, progress);
            }
        }
    }

    private void applyKeyframe(ExtraTransitionMaterial keyframe, float progress) {
        String outName = keyframe.getOutName();
        // Only transitions with the out name "volume" and the in name "linear" have any effect.
        if (!"volume".equals(outName)) {
            return;
        }
        String inName = keyframe.getInName();
        if (!"linear".equals(inName)) {
            return;
        }
        // Interpolates from getDuration at progress 0 to getDelay at progress 1; e.g. from 1.0 to
        // 0.0, progress 0.25 gives 0.75.
        setVolume(keyframe.getDuration() + progress * (keyframe.getDelay() - keyframe.getDuration()));
    }
}
