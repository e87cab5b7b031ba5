// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the IM sign-in state.
package com.sankuai.xm.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Whether this sign-in is on another device than the last one: one device here. */
    public boolean isDeviceChanged() {
        return false;
    }
}
