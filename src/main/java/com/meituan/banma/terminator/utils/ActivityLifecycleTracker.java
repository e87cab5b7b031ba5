/*
 * Application-wide activity lifecycle listener that keeps three kinds of state. It keeps a weak
 * reference to the most recently resumed activity, a one-shot flag that posts the launch setup
 * task when the first activity is created, and a started-activity counter. The counter drives
 * foreground and background notifications to AppStateMonitor, which fire only when SplashActivity
 * is the first activity started or the last one stopped and the "refresh_login_config" preference
 * allows it. Destroying SplashActivity while that preference is active writes it back to false. On
 * later launches the stored false then keeps the monitor calls from firing.
 */
package com.meituan.banma.terminator.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.safemode.DefendConfig;
import com.meituan.metrics.MetricsManager2;
import com.meituan.passport.utils.AppStateMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * Weak so that holding the current activity never keeps a finished activity in memory; it is
     * null before the first resume and after the tracked activity is destroyed.
     */
    public static WeakReference<Activity> currentActivity = null;
    /**
     * Static, so the launch setup is posted once per process even if several tracker instances are
     * registered.
     */
    public static boolean launchDefendScheduled = false;
    /**
     * Captured from preferences when SplashActivity is the first started activity and reused on
     * stop and destroy; it is static, so its value persists across tracker instances.
     */
    public static boolean refreshLoginConfig = false;
    /**
     * Per-instance count of activities between onActivityStarted and onActivityStopped; 1 after an
     * increment marks the first visible activity, and 0 after a decrement marks the last one gone.
     */
    public int startedActivityCount;

    public ActivityLifecycleTracker() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3455969)) {
            PatchProxy.accessDispatch(args, this, redirect, 3455969);
            return;
        }
        this.startedActivityCount = 0;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] args = {activity, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11566086)) {
            PatchProxy.accessDispatch(args, this, redirect, 11566086);
        } else if (!launchDefendScheduled) {
            // Only the first created activity schedules the launch setup.
            launchDefendScheduled = true;
            // The setup runs later through the shared LaunchDefendTask, outside the
            // onActivityCreated callback itself.
            ThreadUtils.post(LaunchDefendTask.INSTANCE);
        }
    }

    private static void runLaunchDefend() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7836142)) {
            PatchProxy.accessDispatch(args, null, redirect, 7836142);
            return;
        }
        // Registers the launch config under its key, then tags the metrics extension with the
        // device uuid and user id.
        try {
            new DefendConfig().registerConfig("terminator_launch_defend_android");
            MetricsManager2.getInstance().getExtApi().setUuid(AppConstants.getUuid());
            MetricsManager2.getInstance().getExtApi().setUserId(AppStore.getUserId());
        } catch (Throwable t) {
            LogUtils2.error("ActivityLifecycleCallback", t);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4497545)) {
            PatchProxy.accessDispatch(args, this, redirect, 4497545);
            return;
        }
        // Persisting false means that, on later launches, onActivityStarted reads false and skips
        // the foreground and background calls.
        if (isSplashActivity(activity) && refreshLoginConfig) {
            SpUtils.putBoolean("refresh_login_config", false);
            AppStateMonitor.getInstance().onActivityDestroyed(activity);
        }
        // The reference is cleared only when the destroyed activity is the tracked one, so
        // destroying a background activity keeps the reference to the foreground one.
        if (activity == getCurrentActivity()) {
            currentActivity = null;
        }
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6776375)) {
            PatchProxy.accessDispatch(args, this, redirect, 6776375);
        } else if (activity != getCurrentActivity()) {
            setCurrentActivity(activity);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 514271)) {
            PatchProxy.accessDispatch(args, this, redirect, 514271);
            return;
        }
        this.startedActivityCount++;
        // Example: a cold start opens SplashActivity, the count goes from 0 to 1, the preference
        // is missing, so the default true is read and onForeground fires.
        if (this.startedActivityCount == 1 && isSplashActivity(activity)) {
            refreshLoginConfig = SpUtils.getBoolean("refresh_login_config", true);
            if (refreshLoginConfig) {
                AppStateMonitor.getInstance().onForeground();
            }
        }
    }

    public void onActivityStopped(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15854617)) {
            PatchProxy.accessDispatch(args, this, redirect, 15854617);
            return;
        }
        this.startedActivityCount--;
        // The background call needs the count back at 0 with SplashActivity as the activity being
        // stopped; if another activity is the last to stop, no call is made.
        if (this.startedActivityCount == 0 && isSplashActivity(activity) && refreshLoginConfig) {
            AppStateMonitor.getInstance().onBackground();
        }
    }

    private boolean isSplashActivity(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean result = true;
        if (PatchProxy.isSupport(args, this, redirect, 3694702)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 3694702)).booleanValue();
        }
        // Matching uses only the simple class name, so any class named SplashActivity in any
        // package counts; a null activity is never a splash.
        if (activity == null || !"SplashActivity".equals(activity.getClass().getSimpleName())) {
            result = false;
        }
        return result;
    }

    public static Activity getCurrentActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9619707)) {
            return (Activity) PatchProxy.accessDispatch(args, null, redirect, 9619707);
        }
        // Returns null when nothing was tracked, the reference was cleared, or the activity has
        // been garbage collected.
        WeakReference<Activity> reference = currentActivity;
        if (reference != null) {
            return reference.get();
        } else {
            return null;
        }
    }

    private static void setCurrentActivity(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2478617)) {
            PatchProxy.accessDispatch(args, null, redirect, 2478617);
        } else {
            currentActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Public entry point that lets LaunchDefendTask reach the private setup method.
     */
    public static void launchDefend() {
        runLaunchDefend();
    }
}
