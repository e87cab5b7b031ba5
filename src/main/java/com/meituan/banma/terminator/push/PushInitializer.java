/*
 * Sets up push for the app: init installs a logger that sends push SDK messages to LogUtils2, then
 * initializes the SDK with a TerminatorPushConfig, registers vendor push channels and, in the main
 * process only, starts the push service off the calling thread. scheduleHuaweiPush is separate and
 * defers starting HuaweiPush until the calling thread's message queue is idle, using whichever
 * activity ActivityLifecycleTracker reports as current.
 */
package com.meituan.banma.terminator.push;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushServiceUtils;
import com.dianping.huaweipush.HuaweiPush;
import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.utils.ActivityLifecycleTracker;
import com.meituan.banma.terminator.utils.ActivityUtil;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 云推送初始化工具类
 */
public class PushInitializer {
    /**
     * Shared patch hook; each static method here hands the call to PatchProxy.accessDispatch and
     * skips its body when isSupport reports a patch for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(final Application app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect = PushInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 141347)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 141347);
            return;
        }
        // The logger is installed first so that any message the push SDK logs during initPushSdk
        // already reaches LogUtils2.
        initPushLogger();
        initPushSdk(app);
    }

    private static void initPushLogger() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PushInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9711677)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9711677);
        } else {
            PushServiceUtils.setLogger(new PushLogger() {
                @Override // com.dianping.base.push.pushservice.PushLogger
                public void log(String logMsg) {
                    LogUtils2.log("push_tag", (Object) logMsg);
                }
            });
        }
    }

    private static void initPushSdk(final Application app) {
        Object[] objArr = {app};
        ChangeQuickRedirect changeQuickRedirect = PushInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10834066)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10834066);
            return;
        }
        LogUtils2.log("push_tag", (Object) "initPushSDK");
        // Passes a new TerminatorPushConfig, the app name string and 359, the same number
        // getAppType returns in TerminatorHttpConfig.
        PushServiceUtils.init(app, new TerminatorPushConfig(), "YOUR_PUSH_APP_NAME", 359);
        PushServiceUtils.configure(MainApplication.instance, false);
        // The four registrations share one try, so an exception from one channel skips the ones
        // after it; it is logged and setup goes on to the process check.
        try {
            PushServiceUtils.registerChannel(new HuaweiPush());
            PushServiceUtils.registerChannel(new com.dianping.vivopush.VivoPush());
            PushServiceUtils.registerChannel(new com.dianping.oppopush.OppoPush("YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET"));
            PushServiceUtils.registerChannel(new com.dianping.xiaomipush.XiaomiPush("YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY"));
        } catch (Exception e) {
            LogUtils2.logError("push_tag", e);
        }
        // Only the main process starts the service, and it does so through ThreadUtils.execute
        // rather than on the calling thread.
        if (ProcessHelper.isMainProcess(app)) {
            ThreadUtils.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    LogUtils2.log("push_tag", (Object) "startPushService");
                    PushServiceUtils.startPushService(app);
                }
            });
        }
    }

    public static void scheduleHuaweiPush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PushInitializer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8074626)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8074626);
        } else {
            // Looper.myQueue binds the handler to the calling thread, so this must be called on a
            // thread that has a Looper, and it runs only once that queue has no pending messages.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override // android.os.MessageQueue.IdleHandler
                public boolean queueIdle() {
                    Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
                    // Both branches return false, which removes the handler after one run, so when
                    // no live activity is current the start is only logged and never retried.
                    if (ActivityUtil.isActivityAlive(currentActivity)) {
                        LogUtils2.log("push_tag", (Object) "startHWPushService");
                        HuaweiPush.startService(currentActivity);
                        return false;
                    }
                    LogUtils2.logMessage("push_tag", "startHWPushService fail! currentActivity:" + currentActivity);
                    return false;
                }
            });
        }
    }
}
