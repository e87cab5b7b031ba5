/*
 * Adapts a WhiteScreenConfig to the settings the base white-screen check asks for, turning
 * configured seconds into milliseconds. It holds the reporter, the start time and a weak activity
 * reference for subclasses. The result listener is set separately through setListener and must be
 * set before a subclass reports anything.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.sankuai.titans.adapter.base.white.BaseWhiteScreenCheck;
import com.sankuai.titans.adapter.base.white.IReporter;

import java.lang.ref.WeakReference;

public class WhiteScreenCheck extends BaseWhiteScreenCheck {

    public WhiteScreenConfig config;

    public WhiteScreenObserver.ResultCallback listener;

    public WeakReference<Activity> activityRef;

    public IReporter reporter;

    public long startTime;

    public WhiteScreenCheck(WhiteScreenConfig config, IReporter reporter, long startTime, WeakReference<Activity> activityRef) {
        this.config = config;
        this.startTime = startTime;
        this.reporter = reporter;
        this.activityRef = activityRef;
    }

    public void setListener(WhiteScreenObserver.ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public long getRemainingTime() {
        // Wait time minus time already elapsed; for example, a wait time of 5.0 s and a start 2000
        // ms ago give 5000 - 2000 = 3000 ms, and the value goes negative once the wait has passed.
        return (long) (config.detectionWaitTime * 1000.0) - (System.currentTimeMillis() - startTime);
    }

    @Override
    public double getThreshold() {
        return config.whiteRatio;
    }

    @Override
    public Pair<Float, Float> getMargin() {
        // The same screenShotScale value serves as both parts of the margin pair.
        return new Pair<>((float) config.screenShotScale, (float) config.screenShotScale);
    }

    @Override
    public long getInterval() {
        // For example, an idleWaitingTime of 0.5 gives 500 ms.
        return (long) (config.idleWaitingTime * 1000.0);
    }

    @NonNull
    @Override
    public IReporter getReporter() {
        return reporter;
    }

    @Override
    public void post2(Runnable runnable) {
        // Posts to the main thread no matter which thread calls it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }
}
