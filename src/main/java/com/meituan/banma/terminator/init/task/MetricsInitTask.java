/*
 * Init task that passes the Application to the static MetricsInitializer.initMetrics, behind the
 * same PatchProxy check as the other tasks.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.metrics.MetricsInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MetricsInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MetricsInitTask() {
    }

    @Override
    public void initialize(Application application) {
        // The argument array follows the parameter list, so a patch gets the same Application that
        // initMetrics would have received.
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = MetricsInitTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5017782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5017782);
        } else {
            MetricsInitializer.initMetrics(application);
        }
    }
}
