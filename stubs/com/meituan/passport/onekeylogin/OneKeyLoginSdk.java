/*
 * Stand-in for the passport SDK's carrier one-key login engine, written from the app's calls. No
 * carrier gateway is reachable: the login is offered while a SIM card is ready, its operator type is
 * read from the SIM's operator code, and starting it opens the login screen's one-key page.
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

    private static TelephonyManager telephony() {
        Context context = ContextSingleton.getInstance();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isAvailable() {
        TelephonyManager telephony = telephony();
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** "0" China Telecom, "1" China Mobile, "2" China Unicom, by the SIM's MCC+MNC; "" for any other. */
    public String getOperatorType() {
        TelephonyManager telephony = telephony();
        switch (telephony == null ? "" : telephony.getSimOperator()) {
            case "46003": case "46005": case "46011":
                return "0";
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "1";
            case "46001": case "46006": case "46009":
                return "2";
            default:
                return "";
        }
    }

    public void startLogin(Context context, LoginActivity.LoginListener listener) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_LOGIN_TYPE, LOGIN_TYPE);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
