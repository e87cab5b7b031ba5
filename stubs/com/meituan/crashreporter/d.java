// Stand-in for the crash-reporter SDK's app config (com.meituan.crashreporter.d), with the getters
// the app's CrashReporterConfig fills in.
package com.meituan.crashreporter;

public abstract class d {
    /** Reporting token. */
    public abstract String a();

    /** Device uuid. */
    public abstract String b();

    /** App code. */
    public abstract String c();

    /** App version. */
    public abstract String d();

    /** App version, never empty. */
    public abstract String e();

    /** Native-crash (Snare) settings. */
    public abstract com.meituan.snare.l f();

    /** Current process name. */
    public abstract String g();

    /** User id. */
    public abstract String h();

    /** City id. */
    public abstract long i();

    /** The app's crash-info handler. */
    public abstract com.meituan.crashreporter.crash.b j();
}
