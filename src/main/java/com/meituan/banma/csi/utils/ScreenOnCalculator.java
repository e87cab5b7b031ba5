/*
 * Measures how long the screen stays on and off after registration, using the shared instance from
 * getInstance. register records the start time and treats the current screen state as beginning
 * now. It then listens for screen on and off broadcasts on the application context. Each broadcast
 * closes the opposite interval and adds its length to that state's running total. Only the first
 * successful registration takes effect.
 */
package com.meituan.banma.csi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;

/**
 * Description: 屏幕点亮/熄屏时长计算器
 */
public class ScreenOnCalculator {

    private boolean started;
    private long startTime;
    private long totalScreenOn;
    private long lastScreenOnTime;
    private long lastScreenOffTime;
    private long totalScreenOff;
    private Context context;

    public ScreenOnCalculator() {
        started = false;
        startTime = 0L;
        totalScreenOn = 0L;
        lastScreenOnTime = 0L;
        lastScreenOffTime = 0L;
        totalScreenOff = 0L;
    }

    public void register(Context context) {
        // A null context is ignored, and any later call returns here, so only one receiver ever
        // adds to the totals.
        if (started || context == null) {
            return;
        }
        started = true;
        // The application context keeps the receiver from being tied to an activity's lifetime.
        this.context = context.getApplicationContext();
        long curTime = SystemClock.elapsedRealtime();
        startTime = curTime;

        // 记录当前状态
        if (ScreenUtils.isScreenOn(this.context)) {
            // Seeding the matching timestamp lets the first broadcast measure from registration.
            // For example, if the screen is on at registration at 10 000 ms and turns off at 70
            // 000 ms, the on-span is 60 000 ms.
            lastScreenOnTime = curTime;
        } else {
            lastScreenOffTime = curTime;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                long time = SystemClock.elapsedRealtime();
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    lastScreenOnTime = time;
                    long span = time - lastScreenOffTime;
                    totalScreenOff += span;
                    // Durations are logged in whole seconds by integer division, so 59 999 ms
                    // shows as 59.
                    Logger2.info("ScreenOnCalculator", "亮屏，本次熄屏=" + span / 1000L
                            + "，总熄屏=" + totalScreenOff / 1000L
                            + "，总时长=" + (time - startTime) / 1000L);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    lastScreenOffTime = time;
                    long span = time - lastScreenOnTime;
                    totalScreenOn += span;
                    Logger2.info("ScreenOnCalculator", "熄屏，本次亮屏=" + span / 1000L
                            + "，总亮屏=" + totalScreenOn / 1000L
                            + "，总时长=" + (time - startTime) / 1000L);
                }
            }
        }, filter);
    }

    public static ScreenOnCalculator getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final ScreenOnCalculator instance = new ScreenOnCalculator();

    /**
     * Snapshot of the stats: durations in milliseconds plus the current screen state.
     */
    public static class ScreenOnStatsBean extends BaseBean {
        public long totalTimeMs; // 统计总时长
        public long totalScreenOnTimeMs; // 总亮屏时长
        public long totalScreenOffTimeMs; // 总熄屏时长
        public boolean screenOn; // 是否亮屏
    }

}
