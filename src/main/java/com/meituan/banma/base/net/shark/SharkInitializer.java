/*
 * Sets up the NVGlobal network library once per process and keeps its background mode in step with
 * whether any Activity is started. getInstance hands out one lazily built instance, and its
 * AtomicBoolean lets only the first init call do the work. init chooses multi-process support from
 * the client config, initialises NVGlobal with the app id, user agent and a union-id callback, and
 * then registers ForegroundTracker. init and the tracker both check the same launch-agreement
 * flag, so background mode is changed only once that agreement has been affirmed.
 */
package com.meituan.banma.base.net.shark;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.data.NetSceneConfigModel;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class SharkInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false and is flipped to true by the first init; every later init sees true and leaves
     * NVGlobal alone.
     */
    public AtomicBoolean initialized;

    private SharkInitializer() {
        // A patch installed for this constructor runs in place of the body, so the else branch is
        // where the flag is normally created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12376316)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12376316);
        } else {
            this.initialized = new AtomicBoolean(false);
        }
    }

    /**
     * Holder idiom: instance is built the first time getInstance touches this class, and JVM class
     * initialisation guarantees that happens once across threads.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final SharkInitializer instance = new SharkInitializer();
    }

    public static SharkInitializer getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 10838356)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 10838356);
            return;
        }
        // compareAndSet lets exactly one caller through even when two threads call init at the
        // same moment; the loser returns without doing anything.
        if (initialized.compareAndSet(false, true)) {
            // Under value 0, processes other than main and daemon never call
            // setMultiProcessSupport, so NVGlobal keeps whatever default it has there.
            if (NetSceneConfigModel.getInstance().getClientConfig().multiProcessSupport == 0) {
                // 配置未开启多进程支持时，仅在主进程或daemon进程中开启
                if (ProcessUtils2.isMainProcess(application) || isDaemonProcess()) {
                    NVGlobal.setMultiProcessSupport(true);
                }
            } else {
                // 配置开启多进程支持时，所有进程都开启
                NVGlobal.setMultiProcessSupport(true);
            }

            // Multi-process support is decided before NVGlobal.init runs. The union id goes in as
            // a callback, so getUnionId is read each time NVGlobal asks rather than fixed at init
            // time.
            NVGlobal.init(application, BanmaNetManager.getHttpConfig().getAppId(), 0,
                    BanmaNetManager.getHttpConfig().getUserAgent(),
                    new NVGlobal.b() {
                        @Override
                        public String unionid() {
                            return BanmaNetManager.getHttpConfig().getUnionId();
                        }
                    });
            NVGlobal.setDebug(AppContext.isDebug());
            // Registered only inside the once-only block, so a single tracker exists; activities
            // that started before this point were never counted.
            application.registerActivityLifecycleCallbacks(new ForegroundTracker());
            // Before the agreement is affirmed, this class never touches background mode, either
            // here or in the tracker.
            if (isAgreementAffirmed()) {
                NVGlobal.setBackgroundMode(false);
            }
        }
    }

    /**
     * Reads the persisted launch-agreement flag from DataBoardCore; if it was never stored the
     * default false is returned.
     */
    public static boolean isAgreementAffirmed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7255712)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7255712);
        }
        return DataBoardCore.getInstance().getBoolean("SP_KEY_LAUNCH_AGREEMENT_AFFIRMED", false);
    }

    /**
     * 统计已启动的Activity数，据此切换shark的前后台模式
     */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Count of activities started but not yet stopped; the clamps in onActivityStarted and
         * onActivityStopped keep it from staying negative.
         */
        public int startedCount;

        private ForegroundTracker() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8105880)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8105880);
            } else {
                this.startedCount = 0;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4240412)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4240412);
                return;
            }
            // A start from zero is the move to the foreground. Example: A started before the
            // tracker was registered, so A's stop takes the count to -1 and it is clamped to 0;
            // when B then starts, the count is 0, foreground mode is set and the count becomes 1.
            if (startedCount <= 0) {
                startedCount = 0;
                if (isAgreementAffirmed()) {
                    NVGlobal.setBackgroundMode(false);
                }
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 8251722)) {
                PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 8251722);
                return;
            }
            // Only the stop that brings the count to zero or below switches to background; stops
            // while other activities remain started leave the mode unchanged.
            startedCount--;
            if (startedCount <= 0) {
                startedCount = 0;
                if (isAgreementAffirmed()) {
                    NVGlobal.setBackgroundMode(true);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * True when the current process name ends with ":daemon", for example "app:daemon"; a null
     * process name counts as not the daemon process.
     */
    public boolean isDaemonProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3015864)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3015864);
        }
        String processName = ProcessUtils2.getProcessName();
        if (processName != null && processName.endsWith(":daemon")) {
            return true;
        }
        return false;
    }
}
