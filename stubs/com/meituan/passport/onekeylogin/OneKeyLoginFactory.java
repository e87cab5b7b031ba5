/*
 * Stand-in for the passport SDK's one-key login factory, written from the app's calls: it hands out
 * the login plugin for carrier login.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;

import com.meituan.passport.plugins.LoginPlugin;

public class OneKeyLoginFactory {
    private static OneKeyLoginFactory instance;

    public static synchronized OneKeyLoginFactory getInstance(Context context) {
        if (instance == null) {
            instance = new OneKeyLoginFactory();
        }
        return instance;
    }

    public LoginPlugin createPlugin() {
        return new LoginPlugin(OneKeyLoginSdk.LOGIN_TYPE);
    }
}
