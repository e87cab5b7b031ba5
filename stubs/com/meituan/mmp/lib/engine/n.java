// Stand-in for the MMP mini-program engine SDK: engine preload at start-up. The stand-in engine
// has nothing to preload; it keeps the application.
package com.meituan.mmp.lib.engine;

import android.app.Application;

public class n {
    public static Application application;

    public static void a(Application app) {
        application = app;
    }
}
