// Stand-in for the Peacock video template SDK (com.dianping.video.template.model.material.core.VideoMaterial): the
// material of a generic track segment.
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MaterialBase;

public class VideoMaterial extends MaterialBase {
    private boolean visible;
    private String name;
    private int layer;
    private int duration;

    public boolean isVisible() {
        return visible;
    }

    public String getName() {
        return name;
    }

    public int getLayer() {
        return layer;
    }

    public int getDuration() {
        return duration;
    }
}
