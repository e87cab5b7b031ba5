// Stand-in for the MMP mini-program engine SDK: knows which Hera slot runs each task. The
// stand-in runs each Hera class in its own task, so a class resolves to itself.
package com.meituan.mmp.lib.router;

import com.meituan.mmp.lib.AppBrandHeraActivity;

public class AppBrandMonitor {
    public static final AppBrandMonitor INSTANCE = new AppBrandMonitor();

    public Class<? extends AppBrandHeraActivity> resolveTaskActivity(Class<? extends AppBrandHeraActivity> clz) {
        return clz;
    }
}
