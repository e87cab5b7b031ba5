/*
 * In the main process, registers one shared receiver for the daemon's network-failure broadcast
 * and forwards each matching broadcast to NetFrozenDetector.reportDaemonFrozen. The static
 * daemonReceiver is the instance passed to both register and unregister, so unregistering removes
 * the object that was registered. Both calls ignore a null context and log platform errors instead
 * of throwing them.
 */
package com.meituan.banma.base.net.engine.frozenDetector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetFrozenBroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once when the class loads; a single instance is needed because
     * Context.unregisterReceiver must be given the receiver object that was registered.
     */
    public static DaemonNetFrozenBroadcastReceiver daemonReceiver = new DaemonNetFrozenBroadcastReceiver();

    static class DaemonNetFrozenBroadcastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DaemonNetFrozenBroadcastReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = DaemonNetFrozenBroadcastReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6051334)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6051334);
                return;
            }
            // A null intent or a missing action both leave action null, so only an intent with
            // exactly this action string triggers the report.
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            }
            if (action != null && action.equals("com.meituan.banma.daemon_net_fail_action")) {
                NetFrozenDetector.reportDaemonFrozen();
            }
        }
    }

    public static void registerReceiver(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetFrozenBroadcastReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11651513)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11651513);
            return;
        }
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meituan.banma.daemon_net_fail_action");
            try {
                context.registerReceiver(daemonReceiver, intentFilter);
            } catch (Throwable throwable) {
                Logger2.error("NetFrozenBroadcastReceiver", throwable);
            }
        }
    }

    public static void unregisterReceiver(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NetFrozenBroadcastReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14998447)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14998447);
        } else if (context != null && daemonReceiver != null) {
            try {
                // Android throws IllegalArgumentException for a receiver that is not registered,
                // which happens on the first call from NetFrozenDetector.init; here it is logged
                // instead of propagating.
                context.unregisterReceiver(daemonReceiver);
            } catch (Throwable throwable) {
                Logger2.error("NetFrozenBroadcastReceiver", throwable);
            }
        }
    }
}
