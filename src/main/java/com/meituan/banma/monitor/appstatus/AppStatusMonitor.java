/*
 * Tracks whether the app is in the foreground and reports each foreground span, from when the app
 * came to the front until it went to the back. A lifecycle callback reads a foreground activity
 * count from MonitorPrefs on every activity start and stop. A count of 1 on a start reports any
 * span left open by an earlier session, then stores a new start time. A count of 0 on a stop
 * reports the span from that stored start to now. The start time is kept in MonitorPrefs, with -1
 * meaning no span is open, and it is cleared before reporting so a span is sent at most once.
 */
package com.meituan.banma.monitor.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.LogUtils2;

public class AppStatusMonitor extends BaseCallback<Integer> {

    public static final String TAG = "a";

    /**
     * Created eagerly when the class loads; getInstance returns this same object, so lifecycle
     * state and registration live here.
     */
    public static AppStatusMonitor instance = new AppStatusMonitor();
    public ForegroundActivityCallbacks lifecycleCallbacks; // APP 是否在前台生命周期监控 回调实例
    /**
     * A cached copy that is overwritten from prefs on each start and stop, so
     * hasForegroundActivities reflects the last lifecycle event seen.
     */
    public int foregroundActivityCount; // APP 当前前台 Activity 栈中 Activity 的数量
    public boolean registered; // 表示回调监听实例是否已经注册

    private class ForegroundActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            // An activity whose class name equals DefaultMonitor's prefix (the package name) resets
            // the stored count to 0.
            if (activity.getClass().getName().equals(DefaultMonitor.getInstance().getPrefix())) {
                foregroundActivityCount = 0;
                MonitorPrefs.setForegroundActivityCount(foregroundActivityCount);
            }

            LogUtils2.logInfo(TAG, (Object) ("onActivityCreated activityName:" + activity.getClass().getName() + ", foregroundActivityCount:" + foregroundActivityCount));
        }

        @Override
        public void onActivityStarted(Activity activity) {

            // The count is read from prefs, not kept in memory, with this start counted in. Exactly
            // 1 is taken as the app entering the foreground.
            foregroundActivityCount = MonitorPrefs.getForegroundActivityCount();

            LogUtils2.logInfo(TAG, (Object) ("onActivityStarted activityName:" + activity.getClass().getName() + ", foregroundActivityCount:" + foregroundActivityCount));

            if (foregroundActivityCount == 1) {
                onAppForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

            // The OrDefault variant counts this stop out, never going below 0. Reaching 0 is taken
            // as the app going to the background.
            foregroundActivityCount = MonitorPrefs.getForegroundActivityCountOrDefault();

            LogUtils2.logInfo(TAG, (Object) ("onActivityStopped activityName:" + activity.getClass().getName() + ", foregroundActivityCount:" + foregroundActivityCount));

            if (foregroundActivityCount == 0) {
                onAppBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public AppStatusMonitor() {
        foregroundActivityCount = 0;
        registered = false;
    }

    public static AppStatusMonitor getInstance() {
        return instance;
    }

    /**
     * 注册应用前后台监听回调实例
     */
    public void registerCallbacks(Application application) {
        // Monitoring must be enabled and the isPercentHit(64) check must pass to register.
        // Otherwise an earlier registration is undone, so calling this again after prefs change
        // toggles the listener.
        if (MonitorPrefs.isMonitorEnabled() && MonitorPrefs.isPercentHit(64)) {
            // Without this guard the same callbacks would be added twice, and every start and stop
            // would run its handler twice.
            if (registered) {
                return;
            }

            // The instance is reused across unregister and register, so unregister receives the
            // exact object that was registered.
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new ForegroundActivityCallbacks();
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            registered = true;
        } else {
            if (registered) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                registered = false;
            }
        }
    }

    @Override
    public void onCallback() {
        super.onCallback();
        // The last foreground time is refreshed only while the count is positive.
        // reportPendingSpan later uses it as the end of a span whose onAppBackground never ran.
        if (hasForegroundActivities()) {
            MonitorPrefs.setLastForegroundTime(DefaultMonitor.getInstance().currentTimeSeconds());
        }
    }

    private boolean hasForegroundActivities() {
        return foregroundActivityCount > 0;
    }

    /**
     * APP 由后台进入前台时处理
     */
    private void onAppForeground() {
        LogUtils2.logInfo(TAG, (Object) "onAppForeground");
        reportPendingSpan();
        MonitorPrefs.setForegroundStartTime(DefaultMonitor.getInstance().currentTimeSeconds());
    }

    /**
     * APP 由前台进入后台时处理
     */
    private void onAppBackground() {

        LogUtils2.logInfo(TAG, (Object) "onAppBackground");

        // A value of -1 means no span is open, as when a stop is seen without a matching
        // foreground start.
        int startTime = MonitorPrefs.getForegroundStartTime();
        if (startTime == -1) {
            return;
        }
        // The start is cleared before reporting, so a repeated 0 count or a later foreground entry
        // cannot report this span again.
        MonitorPrefs.setForegroundStartTime(-1);

        int endTime = DefaultMonitor.getInstance().currentTimeSeconds();
        reportDuration(startTime, endTime);
    }

    /**
     * Closes a span that was still open from before, ending it at the last recorded foreground
     * time. For example, a stored start of 1000 and a last time of 1300 report the span 1000 to
     * 1300.
     */
    private void reportPendingSpan() {
        int startTime = MonitorPrefs.getForegroundStartTime();
        if (startTime == -1) {
            return;
        }
        // The start is cleared before the end-time check, so a span with no last foreground time
        // is dropped rather than kept for a later try.
        MonitorPrefs.setForegroundStartTime(-1);

        int endTime = MonitorPrefs.getLastForegroundTime();
        if (endTime == -1) {
            return;
        }

        reportDuration(startTime, endTime);
    }

    private void reportDuration(int startTime, int endTime) {
        // Rejects non-positive times and empty or reversed spans. For example, start 500 with end
        // 500 reports nothing, while start 500 with end 620 is reported.
        if (startTime <= 0 || endTime <= 0 || endTime - startTime <= 0) {
            return;
        }

        AppStatusMonitorData data = new AppStatusMonitorData();
        data.code = AppStatusMonitorData.CODE_APP_FOREGROUND;
        data.startTime = startTime;
        data.endTime = endTime;
        // Speed is read at report time, so a pending span reported on a later foreground entry
        // carries the current speed, not the speed when that span ended.
        data.speed = DefaultMonitor.getInstance().getLocation().getSpeed();
        data.convert();

        MonitorReporter.report(AppMonitorManager.getApplication(), data);
    }
}
