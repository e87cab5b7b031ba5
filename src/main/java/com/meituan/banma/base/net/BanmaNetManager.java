/*
 * Holds the application context and ApiConfig for the networking layer and starts its subsystems
 * from init, which must run before the other static methods here are used, since dispatchResponse
 * and dispatchError read httpConfig directly. init validates the config, sets up time sync, then
 * initializes the remaining components, with several steps run only in the main process. After
 * that, responses and errors passed to dispatchResponse and dispatchError go to the router held by
 * the config, if one is set.
 */
package com.meituan.banma.base.net;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.httpdns.h;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.net.backup.BackupChannelModel;
import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.engine.frozenDetector.NetFrozenDetector;
import com.meituan.banma.base.net.frequencyControl.FrequencyController;
import com.meituan.banma.base.net.shark.SharkInitializer;
import com.meituan.banma.base.net.time.TimeChangeReceiver;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.base.net.utils.LocalStorage;
import com.meituan.banma.router.component.ComponentHolder;
import com.meituan.banma.router.component.handlers.CompletionCallback;
import com.meituan.banma.router.component.handlers.ReleasableCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.y;

public class BanmaNetManager {

    /**
     * Application context set by init; null until init runs.
     */
    public static Context appContext;
    public static ApiConfig httpConfig;

    /**
     * Returns the same field as getHttpConfig.
     */
    public static ApiConfig getConfig() {
        return httpConfig;
    }
    public static void init(@NonNull Application application, @NonNull ApiConfig apiConfig) {
        if (PatchProxy.isSupport(new Object[]{application, apiConfig}, null,
                changeQuickRedirect, 59181)){
            PatchProxy.accessDispatch(new Object[]{application, apiConfig}, null,
                    changeQuickRedirect, 59181);
            return;
        }
        appContext = application.getApplicationContext();
        httpConfig = apiConfig;
        // The config and its host are checked before any subsystem starts, so a failed check
        // throws a RuntimeException and leaves time sync and the other components uninitialized.
        if (httpConfig == null){
            throw new RuntimeException("baseHttpConfig can not be null!");
        }
        if (TextUtils.isEmpty(httpConfig.getHost())) {
            throw new RuntimeException("server url can not be null!");
        }
        // Time sync starts at once with the initial config; the app handler below replaces it with
        // the full time sync config, and the resume handler marks the time manager ready.
        TimeManager.createTimeSync(httpConfig.getInitialTimeSyncConfig());
        TimeManager.initialize(appContext);
        ComponentHolder.getInstance().addAppHandler(new CompletionCallback() {
            @Override
            public void onComplete() {
                // Reads the config through getConfig when the handler runs, so it uses whatever
                // httpConfig holds at that moment.
                TimeManager.createTimeSync(BanmaNetManager.getConfig().getTimeSyncConfig());
            }
        });
        ComponentHolder.getInstance().addResumeHandler(new ReleasableCallback() {
            @Override
            public void onRelease() {
                TimeManager.markReady();
            }
        });
        SharkInitializer.getInstance().init(application);
        FrequencyController.getInstance().init(application);
        LocalStorage.getInstance().initialize(application);
        NetFrozenDetector.init(application);
        // The calls in this block run only when HTTP DNS is enabled, after ServiceLoader has been
        // initialized if it was not already.
        if (httpConfig.isHttpDnsEnabled()) {
            // Re-initialize the service loader if it is not ready yet
            if(!com.sankuai.meituan.serviceloader.ServiceLoader.isInitialized()){
                Logger2.debug("BanmaNetManager", "ServiceLoader未初始化完成，重新初始化");
                com.sankuai.meituan.serviceloader.ServiceLoader.init(application, new com.sankuai.meituan.serviceloader.ServiceLoader.ErrorListener(){
                    @Override
                    public void onError(Throwable throwable) {
                        // Initialization errors are only logged at debug level, and init carries
                        // on either way.
                        Logger2.debug("BanmaNetManager", throwable);
                    }
                });
            }

            h.a(httpConfig.getAppKey());
            h.a(application, httpConfig.getHttpDnsConfig());
        }
        if (ProcessUtils2.isMainProcess(application)) {
            com.dianping.sdk.pike.h.a(application, getHttpConfig().getAppKey(), new com.dianping.sdk.pike.h.a() {
                // Returns the token from the current config on each call, not a value captured
                // when init ran.
                @Override
                public String a() {
                    return getHttpConfig().getPikeToken();
                }
            });
        }
        // The backup channel needs both the config flag and the main process, and init is called
        // before start.
        if (httpConfig.isBackupChannelEnabled() && ProcessUtils2.isMainProcess(application)) {
            BackupChannelModel.getInstance().init();
            BackupChannelModel.getInstance().start();
        }
        // Only the main process registers the time change receiver, so other processes get no
        // TIME_SET or TIMEZONE_CHANGED handling from here.
        if (ProcessUtils2.isMainProcess(application)) {
            registerTimeReceiver(application);
        }
        y.a(AppContext.getContext());
    }

    private static void registerTimeReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null,
                changeQuickRedirect, 5229529)) {
            PatchProxy.accessDispatch(new Object[]{context}, null,
                    changeQuickRedirect, 5229529);
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        // A new receiver for clock and time zone changes is created and registered on each call.
        TimeChangeReceiver timeChangeReceiver = new TimeChangeReceiver();
        context.registerReceiver(timeChangeReceiver, intentFilter);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ApiConfig getHttpConfig() {
        return httpConfig;
    }

    public static void dispatchResponse(BaseBanmaResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, null,
                changeQuickRedirect, 8543742)) {
            PatchProxy.accessDispatch(new Object[]{response}, null,
                    changeQuickRedirect, 8543742);
            return;
        }
        // Without a router the response is dropped; httpConfig must be set by init first, or this
        // throws NullPointerException.
        if (httpConfig.getRouter() != null) {
            httpConfig.getRouter().onSuccess(response);
        }
    }

    public static void dispatchError(BanmaNetError error){
        if (PatchProxy.isSupport(new Object[]{error}, null,
                changeQuickRedirect, 3671285)) {
            PatchProxy.accessDispatch(new Object[]{error}, null,
                    changeQuickRedirect, 3671285);
            return;
        }
        // Follows the same routing rule as dispatchResponse, passing the error to onFailure.
        if (httpConfig.getRouter() != null) {
            httpConfig.getRouter().onFailure(error);
        }
    }

    /**
     * Shared by every static PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
