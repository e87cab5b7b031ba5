/*
 * Subtitle material with a title, a source URL and raw Gson arrays of segments and lyrics, read
 * through plain getters.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.ExtraMaterialBase;
import com.google.gson.JsonArray;

/**
 * 字幕素材
 * */
public class ExtraSubtitleMaterial extends ExtraMaterialBase {
    public String title;

    public String url;

    /**
     * The getters hand back these arrays themselves, not copies.
     */
    public JsonArray segments;

    public JsonArray lyrics;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public JsonArray getSegments() {
        return segments;
    }

    public JsonArray getLyrics() {
        return lyrics;
    }
}
