// Stand-in for the Mercury resource-loader SDK's app info provider (com.meituan.met.mercury.load.core.l).
package com.meituan.met.mercury.load.core;

public abstract class l {
    /** Device uuid. */
    protected abstract String a();

    /** User id. */
    protected abstract String b();

    /** City id. */
    protected abstract String c();

    /** Whether it runs against the test environment. */
    public boolean f() {
        return false;
    }
}
