/*
 * Adapts a helper object to the AuthManager interface for pre-login and login. Each call records a
 * start time and hands the helper a 5000 argument and a listener that holds the caller's callback.
 * When the listener's a method receives a JSON string, it logs the elapsed time, reads resultCode,
 * resultMsg and resultData, and reports either a PreLoginResult carrying mobile, a LoginResult
 * carrying accessCode, or a failure code with a message.
 */
package com.meituan.umc.library.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PreLoginCallback;
import com.meituan.umc.library.entity.LoginResult;
import com.meituan.umc.library.entity.PreLoginResult;
import com.unicom.xiaowo.account.shield.a_2;
import com.unicom.xiaowo.account.shield.b_2;

import org.json.JSONObject;

public class CuccAuthManager implements AuthManager {
    public b_2 authHelper;
    public boolean enabled;
    public Context context;

    public CuccAuthManager(Context context, b_2 authUnifyHelper, boolean enabled) {
        this.context = context;
        this.authHelper = authUnifyHelper;
        this.enabled = enabled;
    }

    @Override
    public void preLogin(String appId, String appSecret, final PreLoginCallback preLoginCallback) {
        // With no helper, the callback is told of the failure at once.
        if (authHelper != null) {
            // The start time is taken before the helper call, so the logged duration covers the
            // whole wait until the listener runs.
            long startTime = System.currentTimeMillis();
            authHelper.a(5000, new PreLoginResultListener(preLoginCallback, startTime));
        } else if (preLoginCallback != null) {
            preLoginCallback.onFail(-1, "未知错误");
        }
    }


    @Override
    public void login(String appId, String appSecret, final LoginCallback loginCallback) {
        if (authHelper != null) {
            long startTime = System.currentTimeMillis();
            // This mirrors preLogin but calls the helper's b method with a LoginResultListener.
            // With no helper and a null callback, nothing happens.
            authHelper.b(5000, new LoginResultListener(loginCallback, startTime));
        } else if (loginCallback != null) {
            loginCallback.onFail(-1, "未知错误");
        }
    }

    /**
     * Being static, the listener keeps only the callback and start time, not the manager.
     */
    private static class PreLoginResultListener implements a_2 {

        public PreLoginCallback callback;
        public long startTime;

        public PreLoginResultListener(PreLoginCallback callback, long startTime) {
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void a(String result) {
            Log.d("CuccManager", "prelogin consume time:" + (System.currentTimeMillis() - startTime));
            // With a null callback the time is still logged, but the result is not parsed.
            if (callback == null)
                return;
            try {
                JSONObject resultObj = new JSONObject(result);
                // resultCode is read as a string and then parsed. A missing key gives "-1" and
                // fails with resultMsg; a non-numeric value throws and ends in the -1000 branch.
                int resultCode = Integer.parseInt(resultObj.optString("resultCode", "-1"));
                String resultMsg = resultObj.optString("resultMsg", "未知错误");
                if (resultCode == 0) {
                    // resultData is read as text and parsed a second time, so it may be either a
                    // JSON string or a nested object, whose text optString returns.
                    String data = resultObj.optString("resultData");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject dataObj = new JSONObject(data);
                        String mobile = dataObj.optString("mobile");
                        PreLoginResult preLoginResult = new PreLoginResult();
                        preLoginResult.mobile = mobile;
                        callback.onSuccess(preLoginResult);
                    } else {
                        // A zero code with empty data still fails, and 0 is passed as the code.
                        callback.onFail(resultCode, resultMsg);
                    }
                } else {
                    callback.onFail(resultCode, resultMsg);
                }
            } catch (Throwable e) {
                // Throwable also covers a null or malformed result string.
                callback.onFail(-1000, "缺失的返回数据");
            }
        }
    }


    private static class LoginResultListener implements a_2 {

        public LoginCallback callback;
        public long startTime;

        public LoginResultListener(LoginCallback loginCallback, long startTime) {
            this.callback = loginCallback;
            this.startTime = startTime;
        }

        @Override
        public void a(String resultJson) {
            Log.d("CuccManager", "login consume time:" + (System.currentTimeMillis() - startTime));
            if (callback == null)
                return;
            try {
                JSONObject resultObj = new JSONObject(resultJson);
                int resultCode = Integer.parseInt(resultObj.optString("resultCode", "-1"));
                String resultMsg = resultObj.optString("resultMsg", "未知错误");
                if (resultCode == 0) {
                    // Unlike pre-login, resultData must be an embedded object here; a string value
                    // gives null and fails with code 0.
                    JSONObject dataObj = resultObj.optJSONObject("resultData");
                    if (dataObj != null) {
                        // A missing accessCode yields an empty string, yet it still counts as
                        // success.
                        String accessCode = dataObj.optString("accessCode");
                        LoginResult shieldResult = new LoginResult();
                        shieldResult.accessCode = accessCode;
                        callback.onSuccess(shieldResult);
                    } else {
                        callback.onFail(resultCode, resultMsg);
                    }
                } else {
                    callback.onFail(resultCode, resultMsg);
                }
            } catch (Throwable e) {
                callback.onFail(-1000, "缺失的返回数据");
            }
        }
    }
}
