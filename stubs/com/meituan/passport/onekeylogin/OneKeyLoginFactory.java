/*
 * Stand-in for the passport SDK's one-key login factory, written from the app's calls: it hands out
 * the login plugin for carrier login and the carriers' names. No carrier gateway is reachable here,
 * so a carrier login fails with the carrier SDK's I/O error (102101) and grants no token.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;

import com.meituan.passport.plugins.LoginPlugin;

public class OneKeyLoginFactory {
    public static final int ERROR_IO = 102101;
    private static OneKeyLoginFactory instance;

    public interface Callback {
        void onSuccess(Result result);

        void onFail(int code, String errorMessage);
    }

    /** A carrier's token for the phone's number, exchanged with the passport server. */
    public static class Result {
        public String token;
        public String appId;

        @Override
        public String toString() {
            return "Result{appId=" + appId + "}";
        }
    }

    public static synchronized OneKeyLoginFactory getInstance(Context context) {
        if (instance == null) {
            instance = new OneKeyLoginFactory();
        }
        return instance;
    }

    public LoginPlugin createPlugin() {
        return new LoginPlugin(OneKeyLoginSdk.LOGIN_TYPE);
    }

    public void login(Callback callback) {
        callback.onFail(ERROR_IO, "carrier gateway unreachable");
    }

    /** Operator types "0", "1" and "2" are China Telecom, China Mobile and China Unicom. */
    private static int index(String operatorType) {
        return "0".equals(operatorType) ? 0 : "1".equals(operatorType) ? 1 : "2".equals(operatorType) ? 2 : -1;
    }

    public String getOperator(String operatorType) {
        int i = index(operatorType);
        return i < 0 ? null : new String[]{"china_tele", "china_mobile", "china_unicom"}[i];
    }

    public String getLoginName(String operatorType) {
        int i = index(operatorType);
        return (i < 0 ? "" : new String[]{"电信", "移动", "联通"}[i]) + "一键登录";
    }
}
