/*
 * Wraps one StickerInfo as a material; sticker segments and generic segments read it through
 * getSticker.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MaterialBase;
import com.dianping.video.videofilter.sticker.StickerInfo;

public class CoreStickerMaterial extends MaterialBase {
    // 贴纸素材信息
    public StickerInfo sticker;

    public StickerInfo getSticker() {
        return this.sticker;
    }
}
