/*
 * Tracks whether the device can reach the internet and reports how long each connection lasted.
 * onValue checks the monitor switches and system connectivity, then pings a fixed list of hosts on
 * a worker thread and folds the successes into a bitmask. The mask goes to an optional
 * ResultCallback and decides whether onNetworkConnected or onNetworkDisconnected runs. These two
 * methods share a MonitorPrefs status flag (1 connected, 0 disconnected) and the last change time,
 * and act only when the flag flips.
 */
package com.meituan.banma.monitor.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 网络心跳监控
 */
public class NetworkMonitor extends BaseCallback<ResultCallback> {

    public static final String TAG = "b";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    public static NetworkMonitor instance = new NetworkMonitor();
    /**
     * Each weight is a distinct power of two, so any set of successful pings fits in one int; bit
     * 0 is never used, so a nonzero mask means at least one host answered.
     */
    public static final PingTarget[] pingTargets = {
            new PingTarget("baidu.com", 2),
            new PingTarget("qq.com", 4),
            new PingTarget("taobao.com", 8),
            new PingTarget("meituan.com", 16),
            new PingTarget("peisongapi.meituan.com", 32)
    };

    /**
     * Used by the Runnable in onValue to run the private transition methods.
     */
    public static void handleConnected(NetworkMonitor networkMonitor) {
        networkMonitor.onNetworkConnected();
    }

    public static void handleDisconnected(NetworkMonitor networkMonitor) {
        networkMonitor.onNetworkDisconnected();
    }

    public static PingTarget[] getPingTargets() {
        return pingTargets;
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    // 执行网络探测，不回调结果
    @Override
    public void onCallback() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15322094)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15322094);
            return;
        }
        onValue((ResultCallback) null);
    }

    // 主动调用，获得网络探测结果
    @Override
    public void onValue(final ResultCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3851564)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3851564);
            return;
        }
        // If monitoring is disabled or isPercentHit(2) returns false, the probe is skipped and the
        // callback is never invoked.
        if (!MonitorPrefs.isMonitorEnabled() || !MonitorPrefs.isPercentHit(2)) {
            return;
        }
        if (!isNetworkAvailable(AppMonitorManager.getApplication())) {
            // Here the callback runs synchronously on the caller's thread with 0, whereas the ping
            // path below invokes it from the worker thread.
            if (callback != null) {
                callback.onResult(0);
            }
            // android系统的connectivity状态是网络断开状态，直接当做网络异常处理
            onNetworkDisconnected();
            return;
        }

        // Each ping blocks until its process exits, so the loop runs through ThreadUtils.execute
        // instead of on the caller's thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                PingTarget[] targets = getPingTargets();
                int ret = 0;
                // Targets are pinged one after another; if only the first and third answer, ret is
                // 2 | 8 = 10.
                for (int i = 0;i < targets.length;i ++) {
                    if (targets[i].ping()) {
                        ret |= targets[i].getWeight();
                    }
                }
                if (callback != null) {
                    callback.onResult(ret);
                }
                if (ret > 0) {
                    handleConnected(NetworkMonitor.this);
                } else {
                    handleDisconnected(NetworkMonitor.this);
                }
            }
        });
    }

    private void onNetworkConnected() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9914173)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9914173);
            return;
        }
        // Acts only on a change from disconnected, so repeated successful probes leave the stored
        // change time untouched.
        if (!isConnected()) {
            LogUtils2.logInfo(TAG, (Object) "network connected");
            MonitorPrefs.setNetworkStatus(1);
            MonitorPrefs.setNetworkChangeTime(
                    DefaultMonitor.getInstance().currentTimeSeconds());
        }
    }

    private void onNetworkDisconnected() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16038176)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16038176);
            return;
        }
        if (isConnected()) {
            LogUtils2.logInfo(TAG, (Object) "network disconnected");
            MonitorPrefs.setNetworkStatus(0);
            // Read before the change time is overwritten below; it marks when the connection began
            // and becomes the start of the reported interval.
            int startTime = MonitorPrefs.getNetworkChangeTime();
            MonitorPrefs.setNetworkChangeTime(
                    DefaultMonitor.getInstance().currentTimeSeconds());

            AppStatusMonitorData appStatusMonitorData = new AppStatusMonitorData();
            // The report uses the connected code and spans from the last connect to now, covering
            // the connected period that just ended.
            appStatusMonitorData.code = AppStatusMonitorData.CODE_NETWORK_CONNECTED;
            appStatusMonitorData.startTime = startTime;
            appStatusMonitorData.endTime = DefaultMonitor.getInstance().
                    currentTimeSeconds();
            appStatusMonitorData.convert();
            MonitorReporter.report(AppMonitorManager.getApplication(), appStatusMonitorData);
        }
    }

    /**
     * Reads the persisted flag without probing, so it reflects the last transition recorded by the
     * two methods above.
     */
    public static boolean isConnected() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2641335)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2641335);
        }
        return MonitorPrefs.getNetworkStatus() == 1;
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network;
     * otherwise returns the active network's isAvailable result.
     */
    public boolean isNetworkAvailable(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7500881)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7500881);
        }
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }
}
