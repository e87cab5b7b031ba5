/*
 * Mixes the audio of two lists of template track segments into successive PCM frames on a timeline
 * kept in microseconds. Segment times are in milliseconds and are multiplied by 1000 when compared
 * with currentTime. Each call to nextFrame first activates segments whose interval covers
 * currentTime, creating a source, a decoder and a sink keyed by segment id, and drops those that
 * no longer cover it. It then drives each decoder until its source has a frame or ends, and merges
 * the ready frames. Decoder callbacks reach this class by file id and write to the matching sink
 * or source. currentTime advances by the length of each returned frame, so calls must stay
 * sequential.
 */
package com.dianping.video.template.process;

import android.media.MediaFormat;

import com.dianping.video.model.MediaConfig;
import com.dianping.video.template.audio.AudioBufferMerger;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.audio.AudioSink;
import com.dianping.video.template.audio.AudioTrackSource;
import com.dianping.video.template.decoder.SoftwareDecoder;
import com.dianping.video.template.decoder.TemplateDecoder;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.template.utils.AudioSampleUtils;
import com.dianping.video.template.utils.FilterTemplateUtils;
import com.dianping.video.util.ExtractorUtils;
import com.dianping.video.util.HardwareDecoderFactory;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackAudioMixer implements TemplateDecoder.DecoderListener {
    public List<VideoTrackSegment> primarySegments;
    public List<VideoTrackSegment> secondarySegments;
    /**
     * Shared by both segment lists and used as the "already active" test, so segment ids must be
     * unique across primary and secondary segments.
     */
    public HashMap<String, TemplateDecoder> decoders;
    public HashMap<String, AudioSink> audioSinks;
    public HashMap<String, AudioTrackSource> primaryReaders;
    public HashMap<String, AudioTrackSource> secondaryReaders;
    public long currentTime;
    public MediaConfig mediaConfig;
    /**
     * -1 means no override: frames keep whatever volume their source gave them.
     */
    public float primaryVolume = -1, secondaryVolume = -1;
    public List<AudioFrame> pendingFrames;
    public TrackAudioMixer(List<VideoTrackSegment> primarySegments, List<VideoTrackSegment> secondarySegments) {
        this.primarySegments = primarySegments;
        this.secondarySegments = secondarySegments;
        this.decoders = new HashMap<>();
        this.audioSinks = new HashMap<>();
        this.primaryReaders = new HashMap<>();
        this.secondaryReaders = new HashMap<>();
        this.pendingFrames = new ArrayList<>();
        mediaConfig = new MediaConfig();
        // Filtering runs in the constructor and removes entries from the lists passed in, so the
        // caller's lists change too.
        removeUnsupportedSegments();
    }

    private void removeUnsupportedSegments() {
        for (int i = 0; i < primarySegments.size(); i++) {
            if (!ExtractorUtils.hasAudioTrack(FilterTemplateUtils.appContext, primarySegments.get(i).getPath())) {
                primarySegments.remove(i);
                // Stepping back keeps the index on the element that moved into the removed slot;
                // without it the next segment would be skipped.
                i--;
            }
        }
        for (int i = 0; i < secondarySegments.size(); i++) {
            if (!ExtractorUtils.hasAudioTrack(FilterTemplateUtils.appContext, secondarySegments.get(i).getPath())) {
                secondarySegments.remove(i);
                i--;
            }
        }
    }



    public void setMediaConfig(MediaConfig mediaConfig){
        this.mediaConfig = mediaConfig;
    }


    private void updateActiveSegments() {
        if (primarySegments != null) {
            for (VideoTrackSegment segment : primarySegments) {
                // Active when start ≤ currentTime < start + duration; a segment from 1000 ms
                // lasting 500 ms is active for currentTime 1,000,000 up to 1,499,999 µs.
                if (segment.getStartTime() * 1000 <= currentTime && (segment.getStartTime() + segment.getDuration()) * 1000 > currentTime) {
                    if (!decoders.containsKey(segment.getId())) {
                        // 新的有效片段,创建source
                        AudioTrackSource source = new AudioTrackSource(segment);
                        source.setCurrentTime(currentTime);
                        primaryReaders.put(segment.getId(), source);

                        // 并创建新的decoder
                        TemplateDecoder currentDecoder = createDecoder(segment.getPath(), segment.getId());
                        currentDecoder.setListener(this);
                        currentDecoder.start();
                        // The decoder starts at the clip's in-point inside the source file, not at
                        // the timeline position.
                        currentDecoder.seekTo(segment.getClipStartTime() * 1000);
                        decoders.put(segment.getId(), currentDecoder);

                        AudioSink sink = new AudioSink(source, mediaConfig);
                        audioSinks.put(segment.getId(), sink);
                    }
                } else {
                    // 移除
                    if (decoders.containsKey(segment.getId())) {
                        primaryReaders.remove(segment.getId());
                        audioSinks.remove(segment.getId());
                        TemplateDecoder decoder = decoders.remove(segment.getId());
                        if (decoder != null) {
                            // Deactivation also removes the sink, so late callbacks for this id
                            // find no sink and are ignored.
                            decoder.stop();
                        }
                    }
                }
            }
        }
        if (secondarySegments != null) {
            for (VideoTrackSegment segment : secondarySegments) {
                if (segment.getStartTime() * 1000 <= currentTime && (segment.getStartTime() + segment.getDuration()) * 1000 > currentTime) {
                    if (!decoders.containsKey(segment.getId())) {
                        // 新的有效片段,创建source
                        AudioTrackSource source = new AudioTrackSource(segment);
                        source.setCurrentTime(currentTime);
                        secondaryReaders.put(segment.getId(), source);

                        // 并创建新的decoder
                        TemplateDecoder currentDecoder = createDecoder(segment.getPath(), segment.getId());
                        currentDecoder.setListener(this);
                        currentDecoder.start();
                        currentDecoder.seekTo(segment.getClipStartTime() * 1000);
                        decoders.put(segment.getId(), currentDecoder);

                        AudioSink sink = new AudioSink(source, mediaConfig);
                        audioSinks.put(segment.getId(), sink);
                    }
                } else {
                    // 移除
                    if (decoders.containsKey(segment.getId())) {
                        secondaryReaders.remove(segment.getId());
                        audioSinks.remove(segment.getId());
                        TemplateDecoder decoder = decoders.remove(segment.getId());
                        if (decoder != null) {
                            decoder.stop();
                        }
                    }
                }
            }
        }
    }

    public void seekTo(long timeUs) {
        currentTime = timeUs;
        // Activation runs first, so segments entering or leaving at the new time are created or
        // stopped before the remaining ones are repositioned.
        updateActiveSegments();
        for (AudioTrackSource source : primaryReaders.values()) {
            TemplateDecoder decoder = decoders.get(source.getId());
            if (decoder != null) {
                // The source maps the timeline time to a position in its file, which the decoder
                // then seeks to.
                long decoderStartTime = source.getSeekTime(currentTime);
                decoder.seekTo(decoderStartTime);
            }
            source.setCurrentTime(currentTime);
            source.reset();

        }
        for (AudioTrackSource source : secondaryReaders.values()) {
            TemplateDecoder decoder = decoders.get(source.getId());
            if (decoder != null) {
                long decoderStartTime = source.getSeekTime(currentTime);
                decoder.seekTo(decoderStartTime);
            }
            source.setCurrentTime(currentTime);
            source.reset();
        }
    }

    public AudioFrame nextFrame() {
        // 1. 更新所有有效的需要处理的音轨片段
        updateActiveSegments();
        // 2. 如果音轨片段为空，则填充静音数据
        if (primaryReaders.isEmpty() && secondaryReaders.isEmpty()) {
            return createSilence();
        }
        for (AudioTrackSource source : primaryReaders.values()) {
            TemplateDecoder decoder = decoders.get(source.getId());
            if (decoder == null) {
                continue;
            }
            // This loop only ends once decodeNext's callbacks leave the source with a ready frame
            // or at end of stream.
            while (!source.isFrameReady() && !source.isEndOfStream()) {
                decoder.decodeNext();
            }
            if (source.isLooping() && source.isEndOfStream()) {
                // Looping sources restart at their loop start (ms converted to µs) instead of
                // going quiet.
                decoder.seekTo(source.getLoopStartTime() * 1000);
                source.reset();
            }
        }
        for (AudioTrackSource source : secondaryReaders.values()) {
            TemplateDecoder decoder = decoders.get(source.getId());
            if (decoder == null) {
                continue;
            }
            while (!source.isFrameReady() && !source.isEndOfStream()) {
                decoder.decodeNext();
            }
            if (source.isLooping() && source.isEndOfStream()) {
                decoder.seekTo(source.getLoopStartTime() * 1000);
                source.reset();
            }
        }
        // 3. 将数据写入混音器，并处理完毕之后，调整currentTime
        AudioFrame frame = mixPendingFrames();//根据音量混合
        return frame;
    }

    private TemplateDecoder createDecoder(String media, String fileId) {
        if (mediaConfig.hardwareDecode) {
            TemplateDecoder decoder = HardwareDecoderFactory.createDecoder(media, fileId);
            if (decoder != null) {
                return decoder;
            }
        }
        return new SoftwareDecoder(media, fileId);
    }

    private AudioFrame createSilence() {
        AudioFrame silenceFrame = new AudioFrame();
        int requiredSamples = getSilenceSampleCount();
        if (requiredSamples <= 0) {
            // A non-positive count, such as when a segment start lies before currentTime, falls
            // back to a fixed 2048 samples.
            requiredSamples = 2048;
        }
        ShortBuffer silenceBuffer = ShortBuffer.allocate(requiredSamples);
        // Fill with silence
        short[] silence = new short[requiredSamples];
        silenceBuffer.clear();
        silenceBuffer.put(silence);
        silenceBuffer.flip();
        silenceFrame.samples = silenceBuffer;
        // timestampUs ends up as the end time of the frame, because currentTime is advanced before
        // it is stamped.
        currentTime += AudioSampleUtils.samplesToDurationUs(silenceFrame.samples.remaining(), mediaConfig.sampleRate, mediaConfig.channelCount);
        silenceFrame.timestampUs = currentTime;
        silenceFrame.volume = 0;
        return silenceFrame;
    }

    private int getSilenceSampleCount() {
        if (primaryReaders.size() == 0 && secondaryReaders.size() == 0) {
            // Looks ahead by one default-sized frame to see whether a segment would begin inside
            // it.
            long candidateTime = currentTime + AudioSampleUtils.samplesToDurationUs(2048L, mediaConfig.sampleRate, mediaConfig.channelCount);
            if (primarySegments != null) {
                for (VideoTrackSegment segment : primarySegments) {
                    if (segment.getStartTime() * 1000 <= candidateTime && (segment.getStartTime() + segment.getDuration()) * 1000 > candidateTime) {
                        // Shortens the silence to end just past the segment start, 100 µs later:
                        // at currentTime 1,000,000 µs with a segment starting at 1010 ms, this
                        // covers 10,100 µs, so the next call lands inside the segment.
                        return AudioSampleUtils.durationUsToSamples(segment.getStartTime() * 1000 - currentTime + 100L, mediaConfig.sampleRate, mediaConfig.channelCount);
                    }
                }
            }
            if (secondarySegments != null) {
                for (VideoTrackSegment segment : secondarySegments) {
                    if (segment.getStartTime() * 1000 <= candidateTime && (segment.getStartTime() + segment.getDuration()) * 1000 > candidateTime) {
                        return AudioSampleUtils.durationUsToSamples(segment.getStartTime() * 1000 - currentTime + 100L, mediaConfig.sampleRate, mediaConfig.channelCount);
                    }
                }
            }
            return 2048;
        } else {
            return 2048;
        }
    }

    private AudioFrame mixPendingFrames() {
        AudioFrame mixedFrame = new AudioFrame();
        // The list is reused between calls and cleared here, so frames from a previous mix are
        // never merged again.
        pendingFrames.clear();
        for (AudioTrackSource source : primaryReaders.values()) {
            if (source.isFrameReady()) {
                AudioFrame audioFrame = source.readFrame();
                if (primaryVolume != -1) {
                    audioFrame.volume = primaryVolume;
                }
                pendingFrames.add(audioFrame);
            }
        }
        for (AudioTrackSource source : secondaryReaders.values()) {
            if (source.isFrameReady()) {
                AudioFrame audioFrame = source.readFrame();
                if (secondaryVolume != -1) {
                    audioFrame.volume = secondaryVolume;
                }
                pendingFrames.add(audioFrame);
            }
        }
        // Sources can be active yet have no frame, for example after end of stream; silence then
        // keeps the timeline advancing.
        if (pendingFrames.isEmpty()) {
            return createSilence();
        }
        mixedFrame.samples = AudioBufferMerger.merge(pendingFrames);
        // As with silence, the clock moves by the merged buffer's duration and the timestamp marks
        // the frame's end.
        currentTime += AudioSampleUtils.samplesToDurationUs(mixedFrame.samples.remaining(), mediaConfig.sampleRate, mediaConfig.channelCount);
        mixedFrame.timestampUs = currentTime;
        return mixedFrame;
    }




    public void setPrimaryVolume(float volume){
        primaryVolume = volume;
    }

    public void setSecondaryVolume(float volume){
        secondaryVolume = volume;
    }

    @Override
    public void onBufferDecoded(String fileId, ByteBuffer buffer, long bufferInfoPtsUs) {
        AudioSink audioSink = audioSinks.get(fileId);
        if (audioSink != null) {
            // Ids with no sink, such as segments already deactivated, are dropped silently.
            audioSink.write(buffer, bufferInfoPtsUs);
        }
    }

    @Override
    public void onStreamEnd(String fileId) {
        AudioSink audioSink = audioSinks.get(fileId);
        if (audioSink != null) {
            audioSink.finish();
        }
        // Primary readers are checked first; a secondary source is looked up only when no primary
        // source has this id.
        AudioTrackSource audioTrackSource = primaryReaders.get(fileId);
        if (audioTrackSource != null) {
            audioTrackSource.markEndOfStream();
        } else {
            audioTrackSource = secondaryReaders.get(fileId);
            if (audioTrackSource != null) {
                audioTrackSource.markEndOfStream();
            }
        }

    }

    @Override
    public void onFormatChanged(String fileId, MediaFormat newFormat) {
        AudioTrackSource audioTrackSource = primaryReaders.get(fileId);
        if (audioTrackSource != null) {
            // Format changes go to the matching source in the same primary-then-secondary order as
            // onStreamEnd.
            audioTrackSource.applyFormatFlags(newFormat, true);
        } else {
            audioTrackSource = secondaryReaders.get(fileId);
            if (audioTrackSource != null) {
                audioTrackSource.applyFormatFlags(newFormat, true);
            }
        }
    }

    public void release() {
        // Stops every decoder still registered, then empties the reader and sink maps so later
        // callbacks find nothing to write to.
        for (TemplateDecoder decoder : decoders.values()) {
            decoder.stop();
        }
        primaryReaders.clear();
        secondaryReaders.clear();
        audioSinks.clear();
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
