/*
 * Stand-in for the passport SDK's carrier one-key login engine, written from the app's calls. No
 * carrier gateway is reachable: the login is offered while a SIM card is ready, and starting it opens
 * the sign-in stand-in's screen.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;

public enum OneKeyLoginSdk {
    INSTANCE;

    public static final String LOGIN_TYPE = "operator";

    public boolean isAvailable() {
        Context context = ContextSingleton.getInstance();
        TelephonyManager telephony = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public void startLogin(Context context, LoginActivity.LoginListener listener) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_LOGIN_TYPE, LOGIN_TYPE);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
