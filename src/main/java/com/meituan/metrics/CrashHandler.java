/*
 * Records a crash into the reporter's shared preferences and then passes the exception on to the
 * default handler that was in place before. installHandler captures the current process-wide
 * default handler and registers this object in its place. uncaughtException writes the stack trace
 * and a "crash" reason unless launch_stat is 2, then forwards to the captured handler. Each method
 * first offers the call to PatchProxy, which can take over the method body.
 */
package com.meituan.metrics;

import android.support.annotation.NonNull;
import android.content.SharedPreferences;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until installHandler captures a non-null earlier default; once set, later
     * installHandler calls return early.
     */
    public Thread.UncaughtExceptionHandler previousHandler = null;

    public CrashHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6444229)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6444229);
        }
    }

    public void installHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5728543)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5728543);
            return;
        }

        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A handler that is already held means this instance was installed before, so nothing is
        // changed.
        if (previousHandler == null) {
            previousHandler = currentHandler;
        } else {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, 15027692)) {
            PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, 15027692);
            return;
        }
        try {
            // Any failure here is swallowed so the crash still reaches the previous handler below.
            // This includes getConfig() being null before init has accepted a config.
            SharedPreferences preferences = MetricsManager2.getInstance().getConfig().getReporter().getPreferences();
            // A stored launch_stat of 2 skips the record;
            // MetricsManager2.isPreviousLaunchIncomplete checks the same value.
            if (!(preferences.getInt("launch_stat", 0) == 2)) {
                // commit() writes synchronously, so the record is stored before the handler chain
                // continues.
                preferences.edit().putInt("exception_occur", 1).
                        putString("exception_str", Log.getStackTraceString(ex)).
                        putString("reason", "crash").commit();
                System.out.println("LD Crash:\t\t" + ex.getMessage());
            }
        } catch (Throwable ignore) {
        }
        // With no earlier handler, nothing further is done with the exception here.
        if (this.previousHandler != null) previousHandler.uncaughtException(thread, ex);
    }

}
