// Stand-in for the kernel network SDK's app info provider (com.sankuai.meituan.kernel.net.a): the
// values its requests carry, asked for on every request.
package com.sankuai.meituan.kernel.net;

public abstract class a {
    /** User id. */
    public abstract long a();

    /** Token. */
    public abstract String b();

    /** City id. */
    public abstract long c();

    public abstract String d();

    /** Current page. */
    public abstract String f();

    /** Channel. */
    public abstract String g();

    /** App id. */
    public abstract int h();

    /** Device id. */
    public abstract String i();

    public abstract String j();

    /** App version. */
    public abstract String k();

    public abstract int l();

    public abstract boolean m();

    public abstract String n();

    /** Location. */
    public abstract Object o();
}
