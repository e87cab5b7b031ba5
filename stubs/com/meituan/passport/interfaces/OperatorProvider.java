/*
 * Stand-in for the passport (sign-in) SDK's one-key login provider contract, written from the app's
 * calls: the app's OperatorModuleInterface implements it and the ServiceLoader table hands it out as
 * "passport.operatorlogin".
 */
package com.meituan.passport.interfaces;

import android.content.Context;

import com.meituan.passport.LoginActivity;
import com.meituan.passport.plugins.LoginPlugin;

public interface OperatorProvider {
    boolean isOneKeyLoginAvailable();

    LoginPlugin getPlugin(Context context);

    void startOneKeyLogin(LoginActivity.LoginListener listener);
}
