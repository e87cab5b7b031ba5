// Stand-in for the MMP mini-program engine SDK: the user-module API set. a() registers each
// provider that is set (login, logout, checkSession, getUserInfo) as an engine API.
package com.meituan.mmp.lib.api;

import com.meituan.mmp.main.MMPEnvHelper;

public class f {
    public e a;
    public e c;
    public e d;
    public e g;

    public void a() {
        register("login", a);
        register("logout", c);
        register("checkSession", d);
        register("getUserInfo", g);
    }

    private static void register(String name, e provider) {
        if (provider != null) {
            MMPEnvHelper.registerCustomApi(name, null, provider);
        }
    }
}
