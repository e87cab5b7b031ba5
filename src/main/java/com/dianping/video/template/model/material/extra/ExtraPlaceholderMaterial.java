/*
 * Adds no fields to ExtraMaterialBase; only its class tells it apart from other extras.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.ExtraMaterialBase;

public class ExtraPlaceholderMaterial extends ExtraMaterialBase {
    // 占位素材没有字段
}
