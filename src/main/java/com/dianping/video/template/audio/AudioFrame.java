/*
 * Holds one chunk of PCM samples with its volume and timestamp, filled by AudioTrackSource.
 */
package com.dianping.video.template.audio;

import java.nio.ShortBuffer;

public class AudioFrame {
    public ShortBuffer samples;
    public float volume;
    public long presentationTimeUs;
}
