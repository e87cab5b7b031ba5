/*
 * Converts the push SDK's status broadcast into connection events for the push state monitor.
 * Status 3 or 4 counts as disconnected and also prompts a network monitor callback, while status 2
 * counts as connected.
 */
package com.meituan.banma.monitor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.monitor.network.NetworkMonitor;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushStatusReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 15493445)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 15493445);
            return;
        }
        if ("com.dianping.dpmtpush.RECEIVE_STATUS".equals(intent.getAction())) {
            // A missing extra defaults to 1, which matches no branch, so the broadcast is then
            // ignored; other unlisted values are ignored the same way.
            int pushConnStatus = intent.getIntExtra("status", 1);
            if (pushConnStatus == 3 || pushConnStatus == 4) {
                // 状态3、4均视为断开
                PushStateMonitor.getInstance().onValue(PushStateMonitor.CONN_DISCONNECTED);
                // The network check runs only on disconnect, after the event has been passed to
                // the state monitor.
                NetworkMonitor.getInstance().onCallback(

                );
                LogUtils2.logInfo("PushStatusReceiver", "push socket disconnected");
            } else if (pushConnStatus == 2) {
                PushStateMonitor.getInstance().onValue(PushStateMonitor.CONN_CONNECTED);
                LogUtils2.logInfo("PushStatusReceiver", "push socket connected");
            }
        }
    }
}
