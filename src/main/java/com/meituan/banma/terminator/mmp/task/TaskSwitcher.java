/*
 * Switches between Hera activity tasks by launching a short-lived empty activity. switchTo asks
 * AppBrandMonitor which activity class belongs to the requested class and maps that result to
 * EmptyActivity1, 2 or 3. It then starts the chosen activity from the application context. Because
 * the started activity calls finish in onCreate, nothing stays on screen from this launch itself.
 * Both methods first let PatchProxy dispatch to a replacement through changeQuickRedirect.
 */
package com.meituan.banma.terminator.mmp.task;

import android.content.Intent;

import com.meituan.banma.terminator.MainApplication;
import com.meituan.mmp.lib.AppBrandHeraActivity;
import com.meituan.mmp.lib.HeraActivity2;
import com.meituan.mmp.lib.HeraActivity3;
import com.meituan.mmp.lib.router.AppBrandMonitor;
import com.meituan.mmp.lib.router.TaskSwitchCallback;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TaskSwitcher implements TaskSwitchCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void switchTo(Class<? extends AppBrandHeraActivity> clz) {
        if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, 14685384)) {
            PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, 14685384);
            return;
        }
        // A null clz throws here, before any lookup or launch happens.
        TraceLog.log("switchTaskTo: " + clz.getSimpleName());
        Intent intent = new Intent(MainApplication.getInstance(), resolveEmptyActivity(AppBrandMonitor.INSTANCE.resolveTaskActivity(clz)));
        // FLAG_ACTIVITY_NEW_TASK is required because the launch uses the application context
        // rather than an Activity, and Android rejects such a start without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    private Class<? extends BaseEmptyActivity> resolveEmptyActivity(Class<? extends AppBrandHeraActivity> clz) {

        if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, 10475937)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, 10475937);
        }
        // The HeraActivity3 test runs first, so a class assignable to both HeraActivity3 and
        // HeraActivity2 gets EmptyActivity3. Every other class, including HeraActivity1 or an
        // unrelated one, falls through to EmptyActivity1.
        if (HeraActivity3.class.isAssignableFrom(clz)) {
            return EmptyActivity3.class;
        } else if (HeraActivity2.class.isAssignableFrom(clz)) {
            return EmptyActivity2.class;
        } else {
            return EmptyActivity1.class;
        }
    }
}
