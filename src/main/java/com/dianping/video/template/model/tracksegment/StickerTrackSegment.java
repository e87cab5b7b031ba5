/*
 * Sticker segment that stores no fields and returns the StickerInfo of its CoreStickerMaterial via
 * getMaterial().
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.TrackModel;
import com.dianping.video.template.model.material.core.CoreStickerMaterial;
import com.dianping.video.videofilter.sticker.StickerInfo;

public class StickerTrackSegment extends TrackModel<CoreStickerMaterial> {
    public StickerInfo getSticker() {
        return getMaterial().getSticker();
    }
}
