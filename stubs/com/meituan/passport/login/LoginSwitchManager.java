// Stand-in for the passport (sign-in) SDK's login-way switches: no remote switch config here, so
// every login way is on.
package com.meituan.passport.login;

public enum LoginSwitchManager {
    INSTANCE;

    public boolean isLoginTypeEnabled(LoginManager.LoginType type) {
        return true;
    }
}
