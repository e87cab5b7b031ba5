/*
 * Listens for connectivity broadcasts while started and asks the trigger bridge to report a signal
 * change when a wifi or mobile network comes up. onStart registers the inner receiver with the
 * context and onStop unregisters it, so the two are meant to be called in pairs. The receiver
 * throttles on mLastRefreshTime, records sniffer and API-count statistics, then checks the network
 * state on the fake main thread before calling onSignalChange.
 */
package com.meituan.android.common.locate.locator.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.log.AlogStorage;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.TriggerConfig;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;

public class NetworkChangeTrigger implements Trigger {
    public TriggerManager.TriggerBridge triggerBridge;
    public Context context;
    public BroadcastReceiver receiver;
    /**
     * Built once in the constructor with only CONNECTIVITY_ACTION, so the receiver is registered
     * for no other broadcast.
     */
    public IntentFilter filter;

    public String TAG = "NetworkChangeTrigger ";

    /**
     * Elapsed-realtime timestamp in milliseconds of the last broadcast that passed the throttle;
     * starting at zero lets the first broadcast through once uptime exceeds the configured
     * interval.
     */
    public long mLastRefreshTime = 0l;

    public NetworkChangeTrigger(@NonNull TriggerManager.TriggerBridge triggerBridge, Context context) {
        this.triggerBridge = triggerBridge;
        this.context = context;
        receiver = new NetworkConnectChangedReceiver();
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onStart() {
        try {
            // Registration failures are caught and logged, so they do not propagate to whoever
            // starts the trigger.
            context.registerReceiver(receiver, filter);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    @Override
    public void onStop() {
        try {
            // Unregistering a receiver that is not registered, for example when onStop runs
            // without a prior onStart, throws IllegalArgumentException, which is caught and logged
            // here.
            context.unregisterReceiver(receiver);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    private class NetworkConnectChangedReceiver extends BroadcastReceiver {

        /**
         * Throttled by the configured network trigger interval; notifies the bridge
         * on the fake main thread when a wifi or mobile connection becomes available.
         */
        @Override
        public void onReceive(Context context, final Intent intent) {
            LogUtils.d("network connect change:" + (intent == null ? "" : intent.getAction()));
            // Example: with an interval of 5000 and the last accepted broadcast at 10000, a
            // broadcast at 13000 gives 3000 < 5000 and is dropped, while one at 15000 passes.
            if (SystemClock.elapsedRealtime() - NetworkChangeTrigger.this.mLastRefreshTime < TriggerConfig.getInstance().mNetworkTrigger) {
                return;
            }
            //埋点统计
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_trigger_entrance", "NetworkChangeTrigger_onReceive"));
            // The timestamp is set before the connection state is checked, so a disconnect
            // broadcast also starts a new throttle window and can suppress a connect broadcast
            // that follows it.
            NetworkChangeTrigger.this.mLastRefreshTime = SystemClock.elapsedRealtime();

            InnerApiTimes.putMap("NetworkChangeTrigger_onReceive_sdk", 1);

            FakeMainThread.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        // Only a connected, available wifi or mobile network notifies the bridge;
                        // other network types and any non-connected state are ignored.
                        if (networkInfo != null && triggerBridge != null && NetworkInfo.State.CONNECTED == networkInfo.getState()
                                && networkInfo.isAvailable() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                            LogUtils.d(TAG + "CONNECTIVITY_ACTION notifyChange");
                            AlogStorage.wNormal("TriggerNetwork", "onReceive", "network trigger call");
                            triggerBridge.onSignalChange();
                        }
                    }
                }
            });
        }
    }
}
