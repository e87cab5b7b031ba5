/*
 * Hooks crash reporting into startup. It passes the Application and a CrashReporterConfig built
 * from it to one entry point, then passes a new CustomCrashReportStrategy to another.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.metrics.CrashReporterConfig;
import com.meituan.banma.terminator.metrics.CustomCrashReportStrategy;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashReporterInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15175289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15175289);
        } else {
            // Both objects are created fresh on each call to initialize, and this task keeps no
            // reference to either of them.
            com.meituan.crashreporter.c.c().a(application, new CrashReporterConfig(application));
            com.meituan.snare.k.a().a(new CustomCrashReportStrategy());
        }
    }
}
