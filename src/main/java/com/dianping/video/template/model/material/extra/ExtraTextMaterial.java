/*
 * Text material pairing a string with a font name and raw Gson arrays of effects and animations.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.ExtraMaterialBase;
import com.google.gson.JsonArray;

public class ExtraTextMaterial extends ExtraMaterialBase {
    public String text;
    public String font;
    /**
     * Both arrays are kept unparsed and returned as the same instances by their getters.
     */
    public JsonArray effects;
    public JsonArray animations;

    public String getText() {
        return text;
    }

    public String getFont() {
        return font;
    }

    public JsonArray getAnimations() {
        return this.animations;
    }

    public JsonArray getEffects() {
        return this.effects;
    }
}
