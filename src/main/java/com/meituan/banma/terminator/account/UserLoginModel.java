/*
 * Mirrors passport login state into the app. observeLoginEvents subscribes to UserCenter's login
 * event stream. Each login event goes through handleLogin to onLoginSuccess, and each logout
 * through handleLogout to onLogout. These handlers write or clear the user id, token and push
 * token in AppStore and update the metrics user id; login also reports the push token and logout
 * stops the daemon. isLoggedIn reads only the token in AppStore. Until observeLoginEvents has been
 * called, later events are not copied into AppStore.
 */
package com.meituan.banma.terminator.account;

import android.text.TextUtils;

import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.daemon.DaemonHelper;
import com.meituan.banma.terminator.push.model.PushMessageHandler;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public class UserLoginModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly; getInstance returns this field.
     */
    public static UserLoginModel instance = new UserLoginModel();

    /**
     * Static entry points the anonymous subscriber calls to reach the private handlers on the
     * given model.
     */
    public static void handleLogin(UserLoginModel userLoginModel, User user) {
        userLoginModel.onLoginSuccess(user);
    }

    public static void handleLogout(UserLoginModel userLoginModel) {
        userLoginModel.onLogout();
    }

    public static UserLoginModel getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3474531)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3474531)).booleanValue();
        }
        // TextUtils.isEmpty treats both null and "" as empty. Since onLogout writes "", this
        // returns false after a logout.
        return !TextUtils.isEmpty(AppStore.getUserToken());
    }

    public void observeLoginEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9765436)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9765436);
        } else {
            // Each call adds another Subscriber, and the returned Subscription is not kept, so
            // this code never unsubscribes. Calling twice runs the handlers once per subscription.
            UserCenter.getInstance(MainApplication.getInstance()).loginEventObservable().subscribe(new Subscriber() {
                @Override // rx.Observer
                public void onCompleted() {
                    LogUtils2.a("UserLoginModel", (Object) "exec login onCompleted. completed");
                }

                @Override // rx.Observer
                public void onError(Throwable e) {
                    // Under the Rx contract, no further events arrive after onError, so later
                    // logins and logouts are missed unless observeLoginEvents is called again.
                    LogUtils2.a("UserLoginModel", "exec login onError. error: " + e);
                }

                @Override // rx.Observer
                public void onNext(Object event) {
                    handleLoginEvent((UserCenter.LoginEvent) event);
                }

                public void handleLoginEvent(UserCenter.LoginEvent loginEvent) {
                    LogUtils2.a("UserLoginModel", (Object) ("exec login onNext. loginEvent: " + loginEvent.type.toString()));
                    // Only login and logout act; any other event type is logged and then ignored.
                    switch (loginEvent.type) {
                        case login:
                            UserLoginModel.handleLogin(UserLoginModel.this, loginEvent.user);
                            return;
                        case logout:
                            UserLoginModel.handleLogout(UserLoginModel.this);
                            return;
                        default:
                            return;
                    }
                }
            });
        }
    }

    private void onLoginSuccess(User user) {
        Object[] objArr = {user};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9781305)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9781305);
            return;
        }
        LogUtils2.a("UserLoginModel", (Object) "\u767b\u5f55\u6210\u529f\u540e\u7eed\u64cd\u4f5c");
        // The id is stored first because the next line reads it back from AppStore for metrics.
        // For example, a user id of 42 becomes the string "42" in both places.
        AppStore.setUserId(String.valueOf(user.id));
        com.meituan.metrics.MetricsManager2.getInstance().getExtApi().setUserId(AppStore.getUserId());
        AppStore.setUserToken(user.token);
        // The token is already stored when this runs, so any AppStore read it makes sees the new
        // token.
        PushMessageHandler.getInstance().reportPushToken2();
    }

    private void onLogout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9124360)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9124360);
            return;
        }
        LogUtils2.a("UserLoginModel", (Object) "\u767b\u51fa\u540e\u7eed\u64cd\u4f5c");
        // Empty strings rather than null are written, which keeps isLoggedIn false afterwards.
        AppStore.setUserId("");
        AppStore.setUserToken("");
        AppStore.setPushToken("");
        com.meituan.metrics.MetricsManager2.getInstance().getExtApi().setUserId("");
        // Runs after the stored ids and tokens are cleared, passing the application instance.
        DaemonHelper.stopDaemon(MainApplication.getInstance());
    }
}
