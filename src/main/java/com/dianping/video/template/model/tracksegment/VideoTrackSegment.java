/*
 * Video segment over a CoreMaterial that adds a transition list, a speed factor and a reversed
 * flag; name and type come from the material.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackModel;
import com.dianping.video.template.model.material.core.CoreMaterial;
import com.dianping.video.template.model.material.extra.ExtraTransitionMaterial;

import java.util.List;

public class VideoTrackSegment extends TrackModel<CoreMaterial> {
    /**
     * Returned by getTransitions as this same list, so callers share it and can modify it.
     */
    public List<ExtraTransitionMaterial> transitions;

    public float speed;

    public boolean reversed;

    public String getName() {
        return getMaterial().getName();
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isReversed() {
        return reversed;
    }

    public int getType() {
        return getMaterial().getType();
    }

    public List<ExtraTransitionMaterial> getTransitions() {
        return transitions;
    }
}
