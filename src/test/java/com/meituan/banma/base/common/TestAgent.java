package com.meituan.banma.base.common;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

/**
 * What the app's agent registration (AgentInitTask) gives the base library, for tests that run
 * without MainApplication: the test's application, a product name, the release environment.
 */
public final class TestAgent implements AppInfo {
    private final String productName;

    private TestAgent(String productName) {
        this.productName = productName;
    }

    public static void register(String productName, boolean debug) {
        AppContext.registerAgent(new TestAgent(productName), debug);
    }

    public Application getApplication() {
        return RuntimeEnvironment.getApplication();
    }

    public String getProductName() {
        return productName;
    }

    public String getAppName() {
        return "terminator";
    }

    public int getEnvironmentType() {
        return 0;
    }
}
