/*
 * Receives the "DaemonService.daemon" broadcast and turns it into a start of DaemonService that
 * carries the same "from" code. This gives the repeating alarm and a destroyed service one shared
 * path back into the service. sendDaemonBroadcast is the sending side and is limited to this app's
 * package, and describeSource turns a "from" code into a log label. A boot-completed broadcast is
 * only logged.
 */
package com.meituan.banma.terminator.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.base.common.utils.ForegroundServiceHelper;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DaemonBroadcastReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DaemonBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When PatchProxy reports a replacement registered in changeQuickRedirect for this method
        // id, the call is dispatched there and the body below is skipped; every method in these
        // files starts with this same guard.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 4007109)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 4007109);
            return;
        }
        if (intent != null && "DaemonService.daemon".equals(intent.getAction())) {
            LogUtils2.info("DaemonBroadcastReceiver", "onReceive:DaemonService.daemon");

            // A missing extra reads as 0, which describeSource logs as "system broadcast".
            int src = intent.getIntExtra("from", 0);
            startDaemonService(context, src);
        } else if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            LogUtils2.info("DaemonBroadcastReceiver", "onReceive:" + Intent.ACTION_BOOT_COMPLETED);
        }
    }

    /**
     * 拉活
     */
    private void startDaemonService(Context context, int from) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(from)}, this, changeQuickRedirect, 8987488)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(from)}, this, changeQuickRedirect, 8987488);
            return;
        }
        // This explicit intent uses the same action, so DaemonService.onStartCommand takes its
        // daemon-check branch and records the alarm time when from is 1.
        Intent intent = new Intent(context, DaemonService.class);
        intent.setAction("DaemonService.daemon");
        intent.putExtra("from", from);
        ForegroundServiceHelper.startServiceCompat(context, intent);
    }



    /**
     * 广播方式拉活
     */
    public static void sendDaemonBroadcast(Context context, int from) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, 12457841)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(from)}, null, changeQuickRedirect, 12457841);
            return;
        }
        Intent intent = new Intent();
        intent.setAction("DaemonService.daemon");
        intent.putExtra("from", from);
        // Setting the package limits delivery to this app's own receivers. The name comes from the
        // application instance, not from the context passed in.
        intent.setPackage(MainApplication.getInstance().getPackageName());
        // Any failure to send is swallowed, so a caller such as DaemonService.onDestroy never
        // throws from here.
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Maps the "from" codes used in this package: 1 is set by the alarm in
     * DaemonService.startAlarm and 3 by DaemonService.onDestroy. Any value without a case, such as
     * 2, gives "unknown".
     */
    public static String describeSource(int src) {
        if (PatchProxy.isSupport(new Object[]{new Integer(src)}, null, changeQuickRedirect, 7829577)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(src)}, null, changeQuickRedirect, 7829577);
        }
        switch (src) {
            case 0:
                return "system broadcast";
            case 1:
                return "alarm heart";
            case 3:
                return "daemon service destroyed";
        }
        return "unknown";
    }
}
