/*
 * Extra motion material: a named, categorised animation with a frame count, interpolation curves
 * and keyframes, the latter two kept as raw Gson arrays.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.ExtraMaterialBase;
import com.google.gson.JsonArray;

public class ExtraMotionMaterial extends ExtraMaterialBase {
    public String name;

    public String category;

    /**
     * Stored as given; nothing here checks it against the number of entries in keyframes.
     */
    public int frameCount;

    // 插值方法
    public JsonArray curves;

    public JsonArray keyframes;

    public int getFrameCount() {
        return frameCount;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public JsonArray getKeyframes() {
        return keyframes;
    }

    public JsonArray getCurves() {
        return curves;
    }
}
