/*
 * Keeps a cached copy of the logged-in user, parsed from a JSON row of the passport content
 * provider, and turns provider change notifications into login, update and logout events. The
 * constructor registers a content observer whose callback reaches a main-looper handler, and that
 * handler runs onUserChanged. onUserChanged refetches the user and compares it with the previous
 * one to choose the event. getUser, isLoggedIn and getToken refetch at most once per two seconds
 * before reading the cached field. getInstance creates one shared instance lazily.
 */
package com.meituan.mmp.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.ValueProvider;
import com.meituan.mmp.lib.api.AbsApi;
import com.meituan.mmp.lib.config.TraceConfig;
import com.meituan.mmp.lib.engine.EngineRegistry;
import com.meituan.mmp.lib.engine.MMPEngine;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.IMMPUserCenter;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.main.SectionTracer;
import com.meituan.msi.api.ApiResultCallback;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportContentProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ValueProviderPlugin;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserCenterImpl implements IMMPUserCenter {


    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile UserCenterImpl instance;
    /**
     * Replaced only when the provider query returns at least one row, and cleared by a successful
     * logout; a null or empty cursor keeps the previous value.
     */
    public User user;
    /**
     * Fed by onUserChanged; as a PublishSubject it gives each subscriber only the events emitted
     * after it subscribed.
     */
    public PublishSubject<UserCenter.LoginEvent> loginEvents;
    public Handler handler;
    public HandlerObserver observer;
    /**
     * Set only by refreshUserIfStale; the constructor's own fetch leaves it at 0, so the first
     * getUser or isLoggedIn call normally refetches again.
     */
    public long lastRefreshTime = 0;
    public PrivacyContentResolver contentResolver;

    public UserCenterImpl() {
        loginEvents = PublishSubject.create();
        // Every provider change ends up here, so onUserChanged and the events it emits run on the
        // main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                onUserChanged();
            }
        };

        // Outside the main process, passport gets a value-provider plugin, join key, context and
        // config plugin before the first query below.
        if (!com.meituan.mmp.lib.mp.ProcessUtil.isMainProcess()) {
            TraceLog.log("MMPUser", "run in subProcess");

            PassportPlugins.a().a(new ValueProviderPlugin() {
                @Override
                protected String getValue() throws IOException {
                    return ValueProvider.getInstance().getValue();
                }
            });
            PassportConfig.s().a(MMPEnvHelper.getPassportJoinKey());
            ContextSingleton.init(MMPEnvHelper.getContext());
            PassportPlugins.a().a(new com.sankuai.meituan.config.ConfigPlugin());
        }
        // The observer holds the handler only weakly; the handler field keeps it alive for as long
        // as this instance exists.
        observer = new HandlerObserver(handler);
        Context context = MMPEnvHelper.getContext();
        String defaultBuzId = "mmp_default_buzId";
        contentResolver = Privacy.createContentResolver(context, defaultBuzId);
        // Watches provider URI variant 1 and its descendants, while fetchUserFromRemote reads the
        // user from variant 0.
        contentResolver.registerContentObserver(PassportContentProvider.getUri(context.getPackageName(), 1), true, observer);
        fetchUserFromRemote();

        // Subscribed after the initial fetch, which emits nothing, so this observer only sees
        // later changes.
        loginEvents.subscribe(new MTUserModule.LoginEventObserver());
    }

    /**
     * Passing the handler to super delivers onChange on the main looper, and the posted message
     * then adds one more hop before onUserChanged runs.
     */
    private static class HandlerObserver extends ContentObserver {
        public WeakReference<Handler> handlerRef;

        public HandlerObserver(Handler handler) {
            super(handler);
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (handlerRef == null) {
                return;
            }
            Handler handler = handlerRef.get();
            // If the handler has been collected, the change is dropped silently.
            if (handler != null) {
                handler.sendMessage(new Message());
            }
        }
    }

    /**
     * The unsynchronized check skips locking once the instance exists, and the check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static UserCenterImpl getInstance() {
        if (instance == null) {
            synchronized (UserCenterImpl.class) {
                if (instance == null) {
                    instance = new UserCenterImpl();
                }
            }
        }
        return instance;
    }

    public Observable<UserCenter.LoginEvent> getLoginObservable() {
        return loginEvents.asObservable();
    }

    public User getUser() {
        refreshUserIfStale();
        return this.user;
    }

    @Override
    public boolean isLoggedIn() {
        refreshUserIfStale();
        // A parsed user whose token is null or empty counts as logged out.
        return user != null && !TextUtils.isEmpty(user.token);
    }

    @Override
    public String getToken() {
        // Returns an empty string rather than null when not logged in.
        return isLoggedIn() ? this.user.token : "";
    }

    @Override
    public void logout(String mmpAppId, String mmpAppName, final IApiCallback callback) {
        try {
            TraceLog.log("MMPUser", "negative Logout");
            UserCenter.getInstance(MMPEnvHelper.getContext()).negativeLogout(new LogoutInfo("com.meituan.mmp.user", new LogoutInfo.MMPData(mmpAppId, mmpAppName), null),
                    new ILogoutCallback() {
                        @Override
                        public void onSuccess() {
                            TraceLog.trace("MTMMPUserCenter", "log out success");
                            UserCenterImpl.this.user = null;
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onFailed() {
                            TraceLog.trace("MTMMPUserCenter", "log out failed");
                            callback.onFail(AbsApi.codeJson(-1, "log out failed"));
                        }
                    });
        } catch (Exception e) {
            TraceLog.trace("MTMMPUserCenter", "ignored exception when log out: " + e.toString());
            callback.onFail(AbsApi.codeJson(-1, "ignored exception when log out: " + e.toString()));
        }
    }

    /**
     * Follows the same flow as the IApiCallback overload, but reports an empty string on success
     * and code 500 on failure or exception.
     */
    public void logout(String mmpAppId, String mmpAppName, final ApiResultCallback callback) {
        try {
            TraceLog.log("MMPUser", "negative Logout");
            UserCenter.getInstance(MMPEnvHelper.getContext()).negativeLogout(new LogoutInfo("com.meituan.mmp.user", new LogoutInfo.MMPData(mmpAppId, mmpAppName), null),
                    new ILogoutCallback() {
                        @Override
                        public void onSuccess() {
                            TraceLog.trace("MTMMPUserCenter", "log out success");
                            UserCenterImpl.this.user = null;
                            callback.onSuccess("");
                        }

                        @Override
                        public void onFailed() {
                            TraceLog.trace("MTMMPUserCenter", "log out failed");
                            callback.onFail(500, "log out failed");
                        }
                    });
        } catch (Exception e) {
            TraceLog.trace("MTMMPUserCenter", "ignored exception when log out: " + e.toString());
            callback.onFail(500, "ignored exception when log out: " + e.toString());
        }
    }

    /**
     * Throttles provider reads by elapsedRealtime. For example, after a refresh at 10000 ms, a
     * call at 11500 returns without fetching and a call at 12000 refetches.
     */
    private void refreshUserIfStale() {
        // 避免频繁更新user
        if (Math.abs(SystemClock.elapsedRealtime() - lastRefreshTime) < 2000) {
            return;
        }
        TraceLog.log("MMPUser", "update user");
        fetchUserFromRemote();
        // Stamped after the fetch, so a slow query pushes the next allowed refresh back by its own
        // duration.
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    @SuppressWarnings("deprecation")
    private void fetchUserFromRemote() {
        SectionTracer.begin("MMPUserCenter.updateUserFromRemote");
        Context context = MMPEnvHelper.getContext();
        Cursor cursor = null;
        try {
            Uri uri = PassportContentProvider.getUri(context.getPackageName(), 0);
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String json = cursor.getString(0);
                user = (new Gson()).fromJson(json, User.class);
                // In sub-processes the parsed user, possibly null, is also set on passport's own
                // user center.
                if (!com.meituan.mmp.lib.mp.ProcessUtil.isMainProcess()) {
                    UserCenter.getInstance(context).setMultiProcessUser(this.user);
                }
                if (!TraceConfig.isUserLogDisabled()) {
                    // This text survives only when Gson yields null; otherwise only "***" or an
                    // empty string stands for the token.
                    String result = "convertFailed,json=->" + json;
                    if (null != user) {
                        // 不在日志中输出token本身
                        result = TextUtils.isEmpty(user.token) ? "" : "***";
                    }
                    TraceLog.log("MMPUserCenterImpl", "fetchUserFromRemote:token=" + result);
                }
            }
        } catch (Exception e) {
            TraceLog.logError("MMPUserCenter", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            SectionTracer.end();
        }
    }

    /**
     * Compares the previous user with the refetched one. Null to non-null emits login, and
     * non-null to non-null emits update even when nothing changed or the fetch failed. Non-null to
     * null emits logout, and null to null emits nothing.
     */
    private void onUserChanged() {
        TraceLog.log("MMPUser", "User Change");
        User oldUser = user;
        fetchUserFromRemote();
        if (user != null) {
            loginEvents.onNext(new UserCenter.LoginEvent(oldUser == null ? UserCenter.LoginEventType.login : UserCenter.LoginEventType.update, user));
        } else if (oldUser != null) {
            // The logout event carries the user field, which is null in this branch.
            loginEvents.onNext(new UserCenter.LoginEvent(UserCenter.LoginEventType.logout, user));
            if (TraceConfig.shouldQuitKeepAliveAppWhenLogout()) {
                TraceLog.log("MMPUserCenterImpl", "shouldQuitKeepAliveAppWhenLogout");
                // Once the flag is set, the keep-alive app of each registered engine that has one
                // is quit after a logout.
                for (MMPEngine engine : EngineRegistry.getEngines().values()) {
                    if (engine != null) {
                        if (engine.keepAliveApp != null) {
                            engine.keepAliveApp.quit();
                        }
                    }
                }
            }
        }
    }
}
