/*
 * Stand-in for the passport (sign-in) SDK's login plugin type, written from the app's calls. The
 * sign-in service is not rebuilt here: a plugin only names the login way it offers.
 */
package com.meituan.passport.plugins;

public class LoginPlugin {
    private final String name;

    public LoginPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
