/*
 * Loads the native monitoring libraries once per process. initMetricx preloads the system "log"
 * library and starts MetricxBootstrap with an automatic, non-debug ByteHook configuration and a
 * loader callback that stores each load result in soLoaded. It then loads "metricx_monitor"
 * through NativeHelper, and only that result is cached in loaded. The method is synchronized, so
 * concurrent callers cannot run the sequence twice. After a success, later calls return true at
 * once; after a failure, the next call retries everything.
 */
package com.meituan.miscmonitor.util;

import android.support.annotation.NonNull;

import com.meituan.android.common.metricx.ByteHookConfigProvider;
import com.meituan.android.common.metricx.LibraryLoader;
import com.meituan.android.common.metricx.MetricxBootstrap;
import com.meituan.android.common.metricx.bytehook.ByteHookConfig;
import com.meituan.android.common.metricx.utils.LogUtils;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.miscmonitor.callback.IOMonitorCallback;
import com.meituan.miscmonitor.monitor.NativeHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class MetricxInitializer {
    /**
     * Set only from the final metricx_monitor load; once true, initMetricx returns before doing
     * any work.
     */
    public static AtomicBoolean loaded = new AtomicBoolean(false);

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Written by the bootstrap loader callback for each library and then by the final load, so it
     * holds the latest load attempt's result.
     */
    public static boolean soLoaded = false;

    public static boolean isSoLoaded() {
        return soLoaded;
    }

    public static boolean setSoLoaded(boolean loaded) {
        MetricxInitializer.soLoaded = loaded;
        return loaded;
    }

    public synchronized static boolean initMetricx(IOMonitorCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch proxy supports this method id, its dispatched result replaces the whole
        // body.
        if (PatchProxy.isSupport(args, null, redirect, 12918115)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 12918115);
        }
        if (loaded.get()) {
            return true;
        }
        // Preload liblog.so; a failure here is ignored
        try {
            // Throwable also catches the UnsatisfiedLinkError a missing library raises, so
            // initialization continues.
            System.loadLibrary("log");
        } catch (Throwable ignored) {

        }

        // init metricx and metricx jni
        MetricxBootstrap.init(new ByteHookConfigProvider() {
            @NonNull
            @Override
            public ByteHookConfig getByteHookConfig() {
                return new ByteHookConfig.Builder().setMode(ByteHookConfig.Mode.AUTOMATIC).setDebug(false).build();
            }
        }, new LibraryLoader() {
            @Override
            public boolean loadLibrary(String libName) {
                // Any result other than SUCCESS is recorded as a failure.
                setSoLoaded(SoLoadUtils.loadLibrary(libName, null) == SoLoadUtils.Result.SUCCESS);
                return isSoLoaded();
            }
        });

        // Overwrites whatever the bootstrap loader left in soLoaded.
        soLoaded = NativeHelper.loadLibrary(callback, "metricx_monitor");
        loaded.set(soLoaded);
        LogUtils.log("Metrics.InternalSoLoader", "load res: " + soLoaded);
        return soLoaded;
    }
}
