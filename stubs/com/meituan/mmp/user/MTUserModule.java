// Stand-in for the MMP mini-program engine SDK: the engine's user APIs (checkSession,
// getUserInfo, login, logout), answered from the host's IMMPUserCenter.
package com.meituan.mmp.user;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.IMMPUserCenter;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.passport.UserCenter;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * Answers each user API from MMPEnvHelper's user center alone. checkSession, getUserInfo and login
 * succeed only when a center is set and reports signed in; otherwise they fail with an errMsg.
 * logout passes getAppId() as both id and name, and login events are only logged.
 */
public class MTUserModule {

    static JSONObject message(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
        return object;
    }

    static boolean loggedIn() {
        IMMPUserCenter center = MMPEnvHelper.getMMPUserCenter();
        return center != null && center.isLoggedIn();
    }

    public static class MtCheckSession extends ApiFunction<Empty, Empty> {
        @Override
        public void a(String apiName, Empty params, IApiCallback callback) {
            if (loggedIn()) {
                callback.onSuccess(null);
            } else {
                callback.onFail(message("errMsg", "checkSession:fail session expired"));
            }
        }
    }

    public static class GetMTUserInfo extends ApiFunction<Empty, Empty> {
        @Override
        public void a(String apiName, Empty params, IApiCallback callback) {
            if (loggedIn()) {
                callback.onSuccess(message("token", MMPEnvHelper.getMMPUserCenter().getToken()));
            } else {
                callback.onFail(message("errMsg", "getUserInfo:fail not login"));
            }
        }
    }

    /** The stand-in has no sign-in screen: a signed-in user gets the token, others a failure. */
    public static class MtLogin extends ApiFunction<Empty, Empty> {
        @Override
        public void a(String apiName, Empty params, IApiCallback callback) {
            if (loggedIn()) {
                callback.onSuccess(message("code", MMPEnvHelper.getMMPUserCenter().getToken()));
            } else {
                callback.onFail(message("errMsg", "login:fail not login"));
            }
        }
    }

    public static class MtLogout extends ApiFunction<Empty, Empty> {
        @Override
        public void a(String apiName, Empty params, IApiCallback callback) {
            IMMPUserCenter center = MMPEnvHelper.getMMPUserCenter();
            if (center == null) {
                callback.onFail(message("errMsg", "logout:fail no user center"));
                return;
            }
            center.logout(getAppId(), getAppId(), callback);
        }
    }

    /** The user center's login changes as the engine takes them; the stand-in has no page to tell, it logs them. */
    public static class LoginEventObserver implements Observer<UserCenter.LoginEvent> {
        @Override
        public void onNext(UserCenter.LoginEvent event) {
            TraceLog.log("MMPUser", "login event " + event.type);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            TraceLog.logError("MMPUser", e);
        }
    }
}
