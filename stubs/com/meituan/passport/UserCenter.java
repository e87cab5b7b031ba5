// Stand-in for the passport (sign-in) SDK's UserCenter: holds the signed-in user and delivers
// login/logout events to subscribers of loginEventObservable(). No sign-in server here; the
// sign-in flow (owned by the bio part's passport stand-in) calls loginSuccess/logout.
package com.meituan.passport;

import android.content.Context;

import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UserCenter {
    public enum LoginEventType { login, logout, update, cancel }

    public static class LoginEvent {
        public final LoginEventType type;
        public final User user;

        public LoginEvent(LoginEventType type, User user) {
            this.type = type;
            this.user = user;
        }
    }

    private static UserCenter instance;
    private final PublishSubject<LoginEvent> events = PublishSubject.create();
    private User user;

    public static synchronized UserCenter getInstance(Context context) {
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return user == null ? null : user.token;
    }

    public Observable<LoginEvent> loginEventObservable() {
        return events;
    }

    /** The signed-in user's id, or -1 while no one is signed in. */
    public long getUserId() {
        return user == null ? -1L : user.id;
    }

    public void loginSuccess(User newUser) {
        user = newUser;
        events.onNext(new LoginEvent(LoginEventType.login, newUser));
    }

    public void logout() {
        User old = user;
        user = null;
        events.onNext(new LoginEvent(LoginEventType.logout, old));
    }

    /** A sign-out asked for by another module (e.g. a mini-program): signs out and answers at once. */
    public void negativeLogout(LogoutInfo info, ILogoutCallback callback) {
        logout();
        callback.onSuccess();
    }

    /** A sub process takes over the user read from the main process, without a login event. */
    public void setMultiProcessUser(User newUser) {
        user = newUser;
    }
}
