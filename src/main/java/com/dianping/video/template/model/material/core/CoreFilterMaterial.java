/*
 * Filter material holding an on/off flag, display text, an ordering number and raw Gson arrays of
 * parameters and keyframes, exposed through plain getters.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.MaterialBase;
import com.google.gson.JsonArray;

public class CoreFilterMaterial extends MaterialBase {

    public boolean enabled;

    public String title;

    public String description;

    public int order;

    /**
     * Kept as unparsed JSON; getParams and getKeyframes return these same array instances, so
     * edits made through them change the material.
     */
    public JsonArray params;

    public JsonArray keyframes;

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getOrder() {
        return this.order;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public JsonArray getParams() {
        return params;
    }

    public JsonArray getKeyframes() {
        return keyframes;
    }
}
