/*
 * Sends exceptions to MonitorReporter as a "jsonException" event. getStackTraceString turns the
 * exception's stack frames into text, which is stored under the "stackTrace" key of a new map. The
 * map is reported with the current TimeManager time in whole seconds.
 */
package com.meituan.banma.terminator.modularity;

import com.meituan.banma.base.common.utils.exception.ExceptionCallback;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class JsonExceptionReporter implements ExceptionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void reportException(int type, Exception e) {
        if (PatchProxy.isSupport(new Object[]{type, e}, this, changeQuickRedirect, 13918452)) {
            PatchProxy.accessDispatch(new Object[]{type, e}, this, changeQuickRedirect, 13918452);
            return;
        }
        String stackTrace = getStackTraceString(e);
        HashMap<String, Object> map = new HashMap<>();
        map.put("stackTrace", stackTrace);
        // The division happens before the int cast, so milliseconds become seconds, for example
        // 12345 ms gives 12, and the fraction is dropped.
        MonitorReporter.report("jsonException", (int) (TimeManager.currentTime() / 1000), map);
    }

    private String getStackTraceString(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 14924216)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 14924216);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A null exception, or a null frame array, produces an empty string instead of throwing.
        if (e != null) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    // Only frames are written, each followed by a newline, so two frames give
                    // "frame1\nframe2\n". The exception's class, message and cause are not
                    // included.
                    stringBuilder.append(stackTraceElements[i].toString() + "\n");
                }
            }
        }
        return stringBuilder.toString();
    }
}
