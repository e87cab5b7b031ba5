// Stand-in for the Babel SDK's app config (com.meituan.android.common.babel.b).
package com.meituan.android.common.babel;

public abstract class b {
    /** App key. */
    public abstract String a();

    /** Reporting token. */
    public abstract String b();

    /** Device uuid. */
    public abstract String d();

    /** App id. */
    public abstract String e();
}
