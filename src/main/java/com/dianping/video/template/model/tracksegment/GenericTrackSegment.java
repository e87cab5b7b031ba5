/*
 * Segment for a VideoMaterial that adds extras, a lock flag, a time window, z-order, x/y position
 * and sticker materials. Visibility, name, layer and duration are read from the material, with
 * getEffectiveDuration choosing between the material's duration and the segment's own. getStickers
 * flattens the sticker materials into their StickerInfo objects.
 */
package com.dianping.video.template.model.tracksegment;

import com.dianping.video.template.model.ExtraMaterialBase;
import com.dianping.video.template.model.TrackModel;
import com.dianping.video.template.model.material.core.CoreStickerMaterial;
import com.dianping.video.template.model.material.core.VideoMaterial;
import com.dianping.video.videofilter.sticker.StickerInfo;

import java.util.ArrayList;
import java.util.List;

public class GenericTrackSegment extends TrackModel<VideoMaterial> {

    // 额外的 materials
    public List<ExtraMaterialBase> extras;

    public boolean locked;

    // 在视频图层上出现的开始时间
    public int startTime;

    // 在视频图层上出现的结束时间
    public int endTime;

    // 素材在 layer 内的上下关系
    public int zOrder;

    // x 方向的位置
    public float positionX;

    // y 方向的位置
    public float positionY;

    // 贴纸素材
    public List<CoreStickerMaterial> stickerMaterials;

    public List<ExtraMaterialBase> getExtras() {
        return extras;
    }

    public boolean isVisible() {
        return getMaterial().isVisible();
    }

    public String getName() {
        return getMaterial().getName();
    }

    public int getLayer() {
        return getMaterial().getLayer();
    }

    // 素材自带时长大于 0 时优先使用，否则用片段时长
    public int getEffectiveDuration() {
        // Example: a material duration of 3000 returns 3000; a material duration of 0 or -1 falls
        // back to getDuration() from the segment.
        if (getMaterial().getDuration() > 0) {
            return getMaterial().getDuration();
        }
        return getDuration();
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getZOrder() {
        return zOrder;
    }

    public List<StickerInfo> getStickers() {
        // A new list is built on each call, in the order of stickerMaterials; stickerMaterials
        // must be non-null, and an empty list yields an empty result.
        List<StickerInfo> stickerInfos = new ArrayList<>();
        for (CoreStickerMaterial stickerMaterial : this.stickerMaterials) {
            stickerInfos.add(stickerMaterial.getSticker());
        }
        return stickerInfos;
    }

    public boolean isLocked() {
        return this.locked;
    }
}
