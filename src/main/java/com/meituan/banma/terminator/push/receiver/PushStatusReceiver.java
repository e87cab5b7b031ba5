/*
 * Listens for push status broadcasts but acts on none of them. In safe mode it logs the ignored
 * action; otherwise the result of the action comparison is discarded.
 */
package com.meituan.banma.terminator.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.terminator.safemode.LaunchDefendEnv;
import com.meituan.metrics.MetricsManager2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushStatusReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16694521)) {
            PatchProxy.accessDispatch(args, this, redirect, 16694521);
            return;
        }
        String action = intent.getAction();
        // Safe mode is checked before the action, so while it is on, every broadcast this receiver
        // gets is logged, whatever its action.
        if (MetricsManager2.getInstance().isSafeMode()) {
            LaunchDefendEnv.log("push_tag", "当前在安全模式中,忽略 action =>" + action);
        } else {
            // status broadcasts are not handled
            "com.dianping.dpmtpush.RECEIVE_STATUS".equals(action);
        }
    }
}
