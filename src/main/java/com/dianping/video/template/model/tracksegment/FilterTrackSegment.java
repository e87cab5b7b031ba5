/*
 * Filter segment whose equality rests only on getKey(): segments with equal keys are equal and
 * hash alike, so a HashSet keeps just one of them.
 */
package com.dianping.video.template.model.tracksegment;

import android.support.annotation.Nullable;

import com.dianping.video.template.model.TrackModel;
import com.dianping.video.template.model.material.core.CoreFilterMaterial;

public class FilterTrackSegment extends TrackModel<CoreFilterMaterial> {
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof FilterTrackSegment) {
            FilterTrackSegment seg = (FilterTrackSegment) obj;
            // Throws if this segment's key is null; subclasses of FilterTrackSegment also pass the
            // instanceof check.
            return this.getKey().equals(seg.getKey());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.getKey().hashCode();
    }

}
