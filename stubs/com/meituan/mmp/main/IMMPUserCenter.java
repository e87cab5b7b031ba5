// Stand-in for the MMP mini-program engine SDK: the host's user account as the engine sees it.
package com.meituan.mmp.main;

public interface IMMPUserCenter {
    boolean isLoggedIn();

    String getToken();

    void logout(String mmpAppId, String mmpAppName, IApiCallback callback);
}
