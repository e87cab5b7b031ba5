/*
 * Carries the network module's two initialization inputs, the Application and its NetEnvironment,
 * through setters that return this so both can be set in one chained expression.
 */
package com.sankuai.meituan.kernel.net;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 网络模块初始化参数
 */
public class NetConfig {

    /**
     * The fields are public, so direct writes skip the setters, and either stays null until set.
     */
    public Application application;
    public NetEnvironment environment;

    public NetConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    public NetConfig setEnvironment(NetEnvironment environment) {
        this.environment = environment;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public NetEnvironment getEnvironment() {
        return environment;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
