// Stand-in for the passport (sign-in) SDK's login manager: keeps the way of the last completed login.
package com.meituan.passport.login;

import android.content.Context;

public class LoginManager {
    public enum LoginType { CHINA_MOBILE }

    private static final LoginManager INSTANCE = new LoginManager();
    private LoginType loginType;

    public static LoginManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setLoginType(LoginType type) {
        loginType = type;
    }
}
