// Stand-in for the passport (sign-in) SDK's configuration (shrunk names as the app calls them):
// s() is the shared config, a(boolean) the debug switch, a(String) the join key.
package com.meituan.passport;

public class PassportConfig {
    private static final PassportConfig INSTANCE = new PassportConfig();
    private boolean debug;
    private String joinKey;

    public static PassportConfig s() {
        return INSTANCE;
    }

    public PassportConfig a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public PassportConfig a(String joinKey) {
        this.joinKey = joinKey;
        return this;
    }
}
