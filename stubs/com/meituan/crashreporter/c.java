// Stand-in for the crash-reporter SDK's entry (com.meituan.crashreporter.c). No report server here:
// a crash of any thread is kept as a tombstone in Snare (com.meituan.snare.k), handed to the app's
// crash handler, and, when Snare's strategy lets it, written to the log as the report; then the
// crash goes on to the handler that was there before.
package com.meituan.crashreporter;

import android.content.Context;
import android.util.Log;

import com.meituan.snare.k;
import com.meituan.snare.q;

public class c {
    private static final c instance = new c();
    public d config;

    public static c c() {
        return instance;
    }

    public void a(Context context, final d config) {
        this.config = config;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    report(Log.getStackTraceString(ex));
                } catch (Throwable ignore) {
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public void report(String stack) {
        String process = config.g();
        k.a().e().add(new q(stack, process));
        config.j().a(stack, process != null && process.endsWith(":daemon"),
                process != null && process.endsWith("pushservice"));
        if (k.a().strategy == null || k.a().strategy.a_(stack, true)) {
            Log.e("CrashReporter", "crash of " + process + " (" + config.d() + "):\n" + stack);
        }
    }
}
