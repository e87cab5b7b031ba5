// Stand-in for the passport (sign-in) SDK's UI settings (shrunk names as the app calls them):
// J() is the shared settings, b(boolean) and a(int) two display switches; no sign-in screens here.
package com.meituan.passport;

public class PassportUIConfig {
    private static final PassportUIConfig INSTANCE = new PassportUIConfig();
    private boolean flag;
    private int mode;

    public static PassportUIConfig J() {
        return INSTANCE;
    }

    public PassportUIConfig b(boolean flag) {
        this.flag = flag;
        return this;
    }

    public PassportUIConfig a(int mode) {
        this.mode = mode;
        return this;
    }
}
