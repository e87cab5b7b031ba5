// Stand-in for the Peacock video template SDK (com.dianping.video.template.model.material.core.AudioMaterial): the
// material of an audio track segment (its file and its own duration).
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MaterialBase;

public class AudioMaterial extends MaterialBase {
    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
