/*
 * Logs uncaught throwables as one error entry with the thread name and full stack trace.
 * uncaughtException forwards to logException with an empty message, and the executor wrappers in
 * this package call it directly for throwables they catch.
 */
package com.meituan.banma.matrix.base.async;

import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoggingUncaughtHandler implements Thread.UncaughtExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The message is appended straight after the thread name with no separator. Thread
     * "Matrix-Task#2" with message "" logs as "Matrix-Task#2 occurred exception " followed by the
     * trace.
     */
    public void logException(String threadName, String message, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{threadName, message, e}, this, changeQuickRedirect, 12339289)) {
            PatchProxy.accessDispatch(new Object[]{threadName, message, e}, this, changeQuickRedirect, 12339289);
            return;
        }
        Logger2.error("MatrixUncaughtExceptionHandler",
                threadName + message + " occurred exception " + Log.getStackTraceString(e));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{t, e}, this, changeQuickRedirect, 6315502)) {
            PatchProxy.accessDispatch(new Object[]{t, e}, this, changeQuickRedirect, 6315502);
            return;
        }
        logException(t.getName(), "", e);
    }
}
