/*
 * Tracks network results separately in the daemon and main processes, whose static fields are not
 * shared, and links them through a broadcast. init subscribes to scene config and, on each
 * emission, sets the enable flag and the process role. After that, onNetStatusChanged must be fed
 * each request's status code, where a negative code means failure. In the daemon, failures that
 * last longer than the configured span send a broadcast; in the main process,
 * NetFrozenBroadcastReceiver turns it into reportDaemonFrozen, which reports only if the main
 * process succeeded within that span.
 */
package com.meituan.banma.base.net.engine.frozenDetector;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.data.NetSceneConfigModel;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * The daemon process broadcasts when its requests keep failing; the main process
 * reports a frozen daemon if its own requests succeeded within the same time span.
 */
public class NetFrozenDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * elapsedRealtime of the first failure in the current daemon streak; 0 means no streak is
     * open.
     */
    public static long firstFailTime;
    public static boolean isDaemonProcess;
    public static boolean isMainProcess;
    /**
     * elapsedRealtime of the last main-process success; it starts at 0, so before any success the
     * gap that reportDaemonFrozen checks equals the whole time since boot.
     */
    public static long lastSuccessTime;
    public static boolean netFrozenDisabled;

    public static void init(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1698441)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1698441);
            return;
        }
        // The subscription stays active, so handleSceneConfig runs again for every config the
        // observable emits.
        NetSceneConfigModel.getInstance().getClientConfig().getSceneConfigBehavior().subscribe(new Action1<BaseSceneConfig>() {
            @Override
            public void call(BaseSceneConfig baseSceneConfig) {
                handleSceneConfig(baseSceneConfig);
            }

            public void handleSceneConfig(BaseSceneConfig baseSceneConfig) {
                // A switch value of 0 turns detection off and drops the receiver; any other value
                // enables it.
                if (NetSceneConfigModel.getInstance().getClientConfig().netFrozenDetectSwitch == 0) {
                    NetFrozenBroadcastReceiver.unregisterReceiver(context);
                    NetFrozenDetector.netFrozenDisabled = true;
                    return;
                }
                NetFrozenDetector.netFrozenDisabled = false;
                // The role flags are only ever set to true here and never cleared, so a process
                // keeps its role across later config updates.
                if (ProcessUtils2.isMainProcess(context)) {
                    NetFrozenDetector.isMainProcess = true;
                } else {
                    // The daemon is recognized by the process name <package>:daemon; for example,
                    // package a.b gives a.b:daemon. Other non-main processes get neither role and
                    // ignore all statuses.
                    String daemonProcessName = context.getPackageName() + ":daemon";
                    String processName = ProcessUtils2.getProcessName();
                    if (TextUtils.equals(daemonProcessName, processName)) {
                        NetFrozenDetector.isDaemonProcess = true;
                    }
                }
                if (NetFrozenDetector.isMainProcess) {
                    // Unregistering first means repeated config emissions end with one
                    // registration instead of stacking them; the first unregister fails harmlessly
                    // inside the receiver helper.
                    NetFrozenBroadcastReceiver.unregisterReceiver(context);
                    NetFrozenBroadcastReceiver.registerReceiver(context);
                }
            }
        });
    }

    public static void onNetStatusChanged(int statusCode) {
        Object[] objArr = {Integer.valueOf(statusCode)};
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3677411)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3677411);
            return;
        }
        // Both handlers run for every status, and each acts only when its own process role flag is
        // set.
        handleNetStatus(statusCode);
        handleNetSuccess(statusCode);
    }

    private static void handleNetStatus(int statusCode) {
        Object[] objArr = {Integer.valueOf(statusCode)};
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5782374)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5782374);
        } else if (isDaemonProcess && !netFrozenDisabled) {
            // Negative codes count as failures; zero or any positive code ends the daemon's
            // failure streak.
            if (statusCode < 0) {
                handleNetFailure();
            } else {
                resetFailureTime();
            }
        }
    }

    private static void handleNetSuccess(int statusCode) {
        Object[] objArr = {Integer.valueOf(statusCode)};
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 94513)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 94513);
        } else if (isMainProcess && !netFrozenDisabled && statusCode >= 0) {
            recordSuccessTime();
        }
    }

    private static int getFrozenTimeSpan() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3338897)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3338897)).intValue();
        }
        // The config value is in seconds, so 30 gives 30000 ms; the product uses int arithmetic,
        // so values above 2147483 seconds wrap.
        return NetSceneConfigModel.getInstance().getClientConfig().netFrozenDetectTimeSpan * 1000;
    }

    private static void resetFailureTime() {
        firstFailTime = 0;
    }

    private static void handleNetFailure() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5483354)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5483354);
        } else if (firstFailTime == 0) {
            firstFailTime = SystemClock.elapsedRealtime();
        } else if (SystemClock.elapsedRealtime() - firstFailTime > ((long) getFrozenTimeSpan())) {
            // Resetting before sending starts a new streak, so continued failures broadcast at
            // most once per span instead of on every failure.
            resetFailureTime();
            sendFrozenCheckBroadcast();
        }
    }

    private static void sendFrozenCheckBroadcast() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9772061)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9772061);
        } else if (isDaemonProcess && BanmaNetManager.getAppContext() != null) {
            // The intent carries only the action, which NetFrozenBroadcastReceiver registers for
            // in the main process.
            Intent intent = new Intent("com.meituan.banma.daemon_net_fail_action");
            BanmaNetManager.getAppContext().sendBroadcast(intent);
            Logger2.info("ProcessNetFrozenDetector", "sendBroadcast to trigger frozen detect");
        }
    }

    private static void recordSuccessTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7817490)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7817490);
        } else {
            lastSuccessTime = SystemClock.elapsedRealtime();
        }
    }

    public static void reportDaemonFrozen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = NetFrozenDetector.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12436614)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12436614);
        } else if (isMainProcess && SystemClock.elapsedRealtime() - lastSuccessTime <= ((long) getFrozenTimeSpan())) {
            // The third argument is the current wall-clock time in whole seconds.
            MonitorReporter.report(5000, 5032, (int) (System.currentTimeMillis() / 1000), String.valueOf(401), null, null);
            Logger2.info("ProcessNetFrozenDetector", "detected daemon process frozen");
        }
    }
}
