/*
 * Application subclass that puts a launch-protection (safe mode) check in front of app startup.
 * attachBaseContext records the instance, installs MultiDex and starts the launch defender.
 * onCreate then runs module initialization only when the process is not in safe mode. In the main
 * process, safe mode is decided at most once and cached in safeModeState, so attachBaseContext and
 * onCreate act on the same answer; other processes never report safe mode. In the main process
 * only, the startup steps "app_create_start" and "app_create_end" are marked around this work.
 */
package com.meituan.banma.terminator;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.meituan.banma.terminator.init.AppInitializer;
import com.meituan.banma.terminator.safemode.DefaultSafeModeListener;
import com.meituan.banma.terminator.safemode.LaunchDefendConfig;
import com.meituan.banma.terminator.safemode.LaunchDefendEnv;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.metrics.MetricsManager2;
import com.meituan.metrics.MetricsManager3;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainApplication extends Application {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in both attachBaseContext and onCreate, so getInstance returns null until the
     * framework has attached the base context.
     */
    public static MainApplication instance;
    // -1: not yet checked, 1: safe mode, 2: normal launch
    public int safeModeState;

    public MainApplication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13163750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13163750);
            return;
        }
        this.safeModeState = -1;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    private boolean isSafeMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5637515)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5637515)).booleanValue();
        } else if (!ProcessHelper.isMainProcess(this)) {
            return false;
        } else {
            // The first main-process call asks MetricsManager2 and caches 1 or 2. Later calls,
            // such as the one in onCreate after attachBaseContext, reuse that cached value.
            if (this.safeModeState == -1) {
                this.safeModeState = MetricsManager2.getInstance().isSafeMode() ? 1 : 2;
            }
            return this.safeModeState == 1;
        }
    }

    @Override
    public Context getApplicationContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10298943)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10298943);
        }
        Context applicationContext = super.getApplicationContext();
        // Falls back to the Application itself, so this path never hands callers a null context.
        if (applicationContext == null) {
            return this;
        }
        return applicationContext;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        instance = this;
        if (ProcessHelper.isMainProcess(this)) {
            MetricsManager3.getInstance().markStep("app_create_start");
        }
        // MultiDex must be installed here, before classes from secondary dex files are loaded.
        android.support.multidex.MultiDex.install(this);
        // Launch-defender setup is wrapped in a catch of Throwable, so a failure there is only
        // logged and startup continues to the safe-mode check.
        try {
            LaunchDefendEnv.getInstance().configure(false, new DefaultSafeModeListener());
            MetricsManager2.getInstance().init(this, new LaunchDefendConfig(context));
            MetricsManager2.getInstance().start();
        } catch (Throwable e) {
            LogUtils2.log("MainApplication", "LaunchDefender error:" + Log.getStackTraceString(e));
        }
        // Must come after the defender is started, because isSafeMode queries MetricsManager2,
        // which was initialized just above.
        if (isSafeMode()) {
            LaunchDefendEnv.log("MainApplication", ProcessHelper.getProcessName() + " attachBaseContext isSafeMode");
            return;
        }
        LogUtils2.log("MainApplication", (Object) (ProcessHelper.getProcessName() + " attachBaseContext ok"));
        // Hook for subclasses; it runs only when the process is not in safe mode.
        onBaseContextAttached(context);
    }

    public void onBaseContextAttached(Context context) {
    }

    @Override
    public void onCreate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2141815)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2141815);
            return;
        }
        super.onCreate();
        instance = this;
        // Safe mode skips initModules, so AppInitializer never runs and "app_create_end" is never
        // marked.
        if (isSafeMode()) {
            LaunchDefendEnv.log("MainApplication", ProcessHelper.getProcessName() + " onCreate isSafeMode");
            return;
        }
        LogUtils2.log("MainApplication", (Object) (ProcessHelper.getProcessName() + " onCreate ok"));
        initModules();
    }

    public void initModules() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainApplication.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5706295)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5706295);
            return;
        }
        // AppInitializer runs before the end step is marked, so the recorded interval covers
        // module initialization.
        AppInitializer.getInstance().init(this);
        if (ProcessHelper.isMainProcess(this)) {
            MetricsManager3.getInstance().markStep("app_create_end");
        }
    }
}
