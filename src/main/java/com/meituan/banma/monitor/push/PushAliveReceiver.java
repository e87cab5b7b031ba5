/*
 * Treats each broadcast with the push SDK's location-report action as a heartbeat showing the push
 * process is alive. It notifies the process status monitor and logs the beat, and ignores any
 * other action.
 */
package com.meituan.banma.monitor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.monitor.appstatus.ProcessStatusMonitor;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushAliveReceiver extends BroadcastReceiver {

    public static final String TAG = PushAliveReceiver.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, final Intent intent) {
        // When a patch is registered for this method id, the call is handed to the patch and the
        // original body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 405595)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 405595);
            return;
        }
        if ("com.dianping.dpmtpush.REPORT_LOCATION".equals(intent.getAction())) {
            ProcessStatusMonitor.getInstance().onCallback();
            LogUtils2.logInfo(TAG, "push alive heartbeat");
        }
    }
}
