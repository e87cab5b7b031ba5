/*
 * Routes the two stop-work broadcasts to the StopWorkProcessAliveMonitor singleton. The begin
 * action starts its alive timer, and the end action stops the timer and triggers the report.
 */
package com.meituan.banma.monitor.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StopWorkRecordReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = StopWorkRecordReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8730150)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8730150);
        } else if (intent != null) {
            if ("stop_work_begin_record_action".equals(intent.getAction())) {
                StopWorkProcessAliveMonitor.getInstance().startAliveTimer();
            } else if ("stop_work_end_record_action".equals(intent.getAction())) {
                StopWorkProcessAliveMonitor.getInstance().stopAliveTimer();
            }
        }
    }
}
