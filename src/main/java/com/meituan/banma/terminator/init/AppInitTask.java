/*
 * Base for one startup step; AppInitializer calls initialize on each task in list order, passing
 * the Application.
 */
package com.meituan.banma.terminator.init;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化
     */
    public abstract void initialize(Application application);
}
