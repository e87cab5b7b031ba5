// Stand-in for the MMP mini-program engine SDK: registers the engine's activity-lifecycle
// tracking at start-up.
package com.meituan.mmp.lib;

import android.app.Application;

public class s {
    public static Application application;

    public static void a(Application app) {
        application = app;
    }
}
