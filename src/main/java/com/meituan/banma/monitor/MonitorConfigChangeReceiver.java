package com.meituan.banma.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.monitor.alive.StopWorkProcessAliveMonitor;
import com.meituan.banma.monitor.appstatus.AppStatusMonitor;

/**
 * Lets every process pick up a changed monitor config: on the package's config-change broadcast the
 * foreground callbacks and the stop-work monitoring are brought in line with the stored switches.
 */
public class MonitorConfigChangeReceiver extends BroadcastReceiver {

    public static String getAction(Context context) {
        return context.getPackageName() + ".MONITOR_CONFIG_CHANGED";
    }

    public static void register(Context context) {
        context.registerReceiver(new MonitorConfigChangeReceiver(), new IntentFilter(getAction(context)));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseMonitorManager.getApplication() == null) return;
        AppStatusMonitor.getInstance().registerCallbacks(BaseMonitorManager.getApplication());
        StopWorkProcessAliveMonitor.getInstance().updateMonitoring();
    }
}
