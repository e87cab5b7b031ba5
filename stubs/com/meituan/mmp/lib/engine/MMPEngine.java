// Stand-in for the MMP mini-program engine SDK: one running mini-program engine and the app it
// keeps alive in the background (if any).
package com.meituan.mmp.lib.engine;

public class MMPEngine {
    public KeepAliveApp keepAliveApp;

    public static class KeepAliveApp {
        public void quit() {
        }
    }
}
