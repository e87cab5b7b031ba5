/*
 * Adapts a MotionModel to the rate limiter: perform recomputes and delivers its orientation,
 * returning false when the model is inactive.
 */
package com.meituan.banma.csi.impl.utils;

public class MotionCallback implements RateLimiter.RateLimitAction {
    public final MotionModel model;

    public MotionCallback(MotionModel motionModel) {
        this.model = motionModel;
    }

    @Override
    public boolean perform() {
        return MotionModel.tickOrientation(model);
    }
}
