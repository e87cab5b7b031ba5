// Stand-in for the crash-reporter SDK's crash-info handler interface (com.meituan.crashreporter.crash.b).
package com.meituan.crashreporter.crash;

public interface b {
    /** Told of every crash of the app, with whether it is the daemon's or the push process's. */
    void a(String crashStack, boolean isDaemonProcess, boolean isPushProcess);
}
