/*
 * Audio segment adding a mute flag; path and duration are read from its AudioMaterial, not stored
 * on the segment.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackModel;
import com.dianping.video.template.model.material.core.AudioMaterial;

public class AudioTrackSegment extends TrackModel<AudioMaterial> {
    /**
     * Only reported by isMuted; the material is not changed by it.
     */
    public boolean muted;

    public String getPath() {
        return getMaterial().getPath();
    }

    /** 请注意：这里 duration 来自素材 */
    public long getMaterialDuration() {return getMaterial().getDuration();}

    public boolean isMuted() {
        return muted;
    }
}
