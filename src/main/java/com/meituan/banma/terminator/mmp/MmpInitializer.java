/*
 * Configures the MMP environment from an Application: init passes environment info, a user agent
 * suffix, a logger, a city controller, a cat helper, a task switcher and a location loader to
 * MMPEnvHelper. It also sets the four user module providers on one object, binds every custom API
 * name to a provider's shared INSTANCE, and registers the pushMessage event, whose dispatcher is
 * kept in a static field for later lookup. Each provider's a() builds a fresh ApiFunction when it
 * is called.
 */
package com.meituan.banma.terminator.mmp;

import android.app.Application;

import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.account.UserLoginModel;
import com.meituan.banma.terminator.env.AppCatHelper;
import com.meituan.banma.terminator.env.AppEnvInfo;
import com.meituan.banma.terminator.env.DefaultEnvInfo;
import com.meituan.banma.terminator.env.StatisticsLogger;
import com.meituan.banma.terminator.mmp.locate.LocationLoaderProvider;
import com.meituan.banma.terminator.mmp.task.TaskSwitcher;
import com.meituan.mmp.lib.s;
import com.meituan.mmp.main.ICustomEventDispatch;
import com.meituan.mmp.main.MMPEnvHelper;

public class MmpInitializer {
    /**
     * Starts null; the only assignment in this class is in registerPushEvent, which init calls.
     */
    public static ICustomEventDispatch pushEventDispatch;

    /**
     * MMPEnvHelper.init with AppEnvInfo runs first and login-event observing runs last; the
     * setters in between run in the order written.
     */
    public static void init(Application application) {
        MMPEnvHelper.init(new AppEnvInfo(application));
        MMPEnvHelper.setCustomUserAgentSuffix("app", application.getString(R.string.app_code));
        MMPEnvHelper.setCheckUpdateFromTestEnv(false);
        MMPEnvHelper.setHideFirstPageNavigationBarBackImage(true);
        new com.meituan.mmp.lib.api.f().a();
        // user module apis: check session, user info, login, logout
        com.meituan.mmp.lib.api.f userApis = new com.meituan.mmp.lib.api.f();
        userApis.d = CheckSessionProvider.INSTANCE;
        userApis.g = GetUserInfoProvider.INSTANCE;
        userApis.a = LoginProvider.INSTANCE;
        userApis.c = LogoutProvider.INSTANCE;
        // Called only after the four fields above hold their providers.
        userApis.a();
        MMPEnvHelper.setMMPUserCenter(com.meituan.mmp.user.a.c());
        registerCustomApis();
        registerPushEvent();
        MMPEnvHelper.setLogger(new StatisticsLogger(application));
        MMPEnvHelper.setCityController(new DefaultEnvInfo());
        com.meituan.mmp.lib.engine.n.a(application);
        s.a(application);
        MMPEnvHelper.setCatHelper(new AppCatHelper(application));
        com.dianping.monitor.impl.c.a(false);
        MMPEnvHelper.setAppBrandTaskSwitcher(new TaskSwitcher());
        MMPEnvHelper.setLocationLoaderProvider(new LocationLoaderProvider());
        UserLoginModel.getInstance().observeLoginEvents();
    }

    /**
     * Binds each name to its provider's shared INSTANCE, with null as the second argument for
     * every entry; ten names in total.
     */
    private static void registerCustomApis() {
        MMPEnvHelper.registerCustomApi("scanCode", null, ScanCodeProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("updateApp", null, UpdateAppProvider.INSTANCE);

        //userInfo
        MMPEnvHelper.registerCustomApi("getAppInfo", null, GetAppInfoProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("setUserInfo", null, SetUserInfoProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("startLocationUpdate", null, StartLocationUpdateProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("stopLocationUpdate", null, StopLocationUpdateProvider.INSTANCE);

        //log
        MMPEnvHelper.registerCustomApi("uploadLog", null, UploadLogProvider.INSTANCE);
        // push
        MMPEnvHelper.registerCustomApi("playVoice", null, PlayVoiceProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("stopVoice", null, StopVoiceProvider.INSTANCE);
        MMPEnvHelper.registerCustomApi("startPush", null, StartPushProvider.INSTANCE);
    }


    private static void registerPushEvent() {
        pushEventDispatch = MMPEnvHelper.registerCustomEvent("pushMessage");
    }

    /**
     * Returns null until init has run registerPushEvent.
     */
    public static ICustomEventDispatch getPushEventDispatch() {
        return pushEventDispatch;
    }

}
