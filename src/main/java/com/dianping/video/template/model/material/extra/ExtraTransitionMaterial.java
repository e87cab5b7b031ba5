/*
 * Transition material giving a duration, a lead-in delay and separate names for the incoming and
 * outgoing transition.
 */
package com.dianping.video.template.model.material.extra;

import com.dianping.video.template.model.ExtraMaterialBase;

public class ExtraTransitionMaterial extends ExtraMaterialBase {
    /** 持续时间 */
    public float duration;

    /** 提前时间 */
    public float delay;

    /** 入转场名字 */
    public String inName;

    /** 出转场名字 */
    public String outName;

    public float getDuration() {
        return duration;
    }

    public float getDelay() {
        return delay;
    }

    public String getInName() {
        return inName;
    }

    public String getOutName() {
        return outName;
    }
}
