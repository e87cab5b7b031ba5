/*
 * Turns integer push events into persisted connection state and monitoring reports. Events arrive
 * through onValue, for example from the status receiver via the shared singleton. They pass a
 * monitoring gate and are then dispatched to one report method per event code. Connection status
 * and the time it last changed are kept in MonitorPrefs, so a connect followed later by a
 * disconnect yields one report covering the connected span. Ack and token events send a report
 * each time, and a crash only sets a persisted flag.
 */
package com.meituan.banma.monitor.push;

import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.DefaultMonitor;
import com.meituan.banma.monitor.MonitorPrefs;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushStateMonitor extends BaseCallback<Integer> {

    public static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 推送sdk连接状态
    public static final int CONN_CONNECTED = 1;
    public static final int CONN_DISCONNECTED = 2;
    // 上报ack成功
    public static final int REPORT_ACK_SUCCESS = 3;
    // 上报ack失败
    public static final int REPORT_ACK_ERROR = 4;
    // 上报Token失败
    public static final int REFRESH_TOKEN_ERROR = 5;
    // 上报Token成功
    public static final int REFRESH_TOKEN_SUCCESS = 6;
    /**
     * Unlike the codes above, this one has no note; handling it only sets a persisted crash flag
     * and sends no report.
     */
    public static final int PROCESS_CRASHED = 7;

    /**
     * Created eagerly when the class loads; the broadcast receiver reaches it through getInstance,
     * so every event goes to this one object.
     */
    public static PushStateMonitor INSTANCE = new PushStateMonitor();

    public static PushStateMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void onValue(Integer value) {
        // Like every method here, this first defers to a registered patch for its id and returns
        // without running the body.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 11154466)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 11154466);
            return;
        }
        // Events are dropped here, before super.onValue, unless monitoring is enabled and
        // monitor flag 4 is set. In that case neither the base class nor the stored connection
        // state sees them.
        if (!MonitorPrefs.isMonitorEnabled() || !MonitorPrefs.isPercentHit(4)) {
            return;
        }

        // The base class sees the value before dispatch. Codes outside 1 to 7 still reach it, but
        // then fall to the default branch and do nothing more.
        super.onValue(value);
        switch (value) {
            case CONN_CONNECTED:
                reportConnected();
                break;
            case CONN_DISCONNECTED:
                reportDisconnected();
                break;
            case REPORT_ACK_SUCCESS:
                reportAckSuccess();
                break;
            case REPORT_ACK_ERROR:
                reportAckError();
                break;
            case REFRESH_TOKEN_ERROR:
                reportTokenError();
                break;
            case REFRESH_TOKEN_SUCCESS:
                reportTokenSuccess();
                break;
            case PROCESS_CRASHED:
                reportProcessCrashed();
                break;

            default:
                break;
        }
    }

    public void reportDisconnected () {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8898441)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8898441);
            return;
        }

        // The guard makes repeated disconnect events no-ops: only the first one after a connect
        // writes status 0 and sends a report.
        if (isConnected()) {
            LogUtils2.logInfo(TAG, "push socket disconnected");
            MonitorPrefs.setPushConnStatus(0);
            // The previous change time is read before it is overwritten, because it is the moment
            // the connection began; swapping these two lines would make start and end equal.
            int startTime = MonitorPrefs.getPushConnChangeTime();
            MonitorPrefs.setPushConnChangeTime(DefaultMonitor.getInstance().currentTimeSeconds());
            AppStatusMonitorData monitorData = new AppStatusMonitorData();
            // The record describes the connected span that just ended, from the stored change time
            // to now. For example, a connect stored at 1000 s and a disconnect at 1600 s reports
            // start 1000 and end 1600.
            monitorData.code = AppStatusMonitorData.CODE_PUSH_SOCKET_CONNECTED;
            monitorData.startTime = startTime;
            monitorData.endTime = DefaultMonitor.getInstance().currentTimeSeconds();
            monitorData.convert();
            MonitorReporter.report(AppMonitorManager.getApplication(), monitorData);
        }
    }
    public void reportConnected () {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7906754)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7906754);
            return;
        }

        // Only a change from not connected stores status 1 and a new change time, so a second
        // connect event keeps the earlier start; nothing is reported until the matching
        // disconnect.
        if (!isConnected()) {
            LogUtils2.logInfo(TAG, "push socket connected");
            MonitorPrefs.setPushConnStatus(1);
            MonitorPrefs.setPushConnChangeTime(DefaultMonitor.getInstance().currentTimeSeconds());
        }
    }

    /**
     * Reads the status kept in MonitorPrefs2 rather than an instance field, so static callers see
     * the same state as the singleton.
     */
    public static boolean isConnected () {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9082194)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9082194);
        }

        // Any stored value other than 1, including the 0 written on disconnect, counts as not
        // connected.
        return MonitorPrefs.getPushConnStatus() == 1;
    }

    public void reportAckSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5664831)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5664831);
            return;
        }

        LogUtils2.logInfo(TAG, "report push ack success");
        // Unlike connection events, ack and token events are not deduplicated: each one builds a
        // status with its own key and the current time in seconds, adds the common tags, and
        // reports it at once.
        BaseServiceStatus serviceStatus = new BaseServiceStatus();
        serviceStatus.key = "pushAckSuccess";
        serviceStatus.time = DefaultMonitor.getInstance().currentTimeSeconds();
        serviceStatus.addCommonTags();
        MonitorReporter.report(AppMonitorManager.getApplication(), serviceStatus);
    }

    public void reportAckError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10956292)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10956292);
            return;
        }

        LogUtils2.logInfo(TAG, "report push ack error");
        BaseServiceStatus serviceStatus = new BaseServiceStatus();
        // Same flow as ack success; only the key that identifies the event differs.
        serviceStatus.key = "pushAckError";
        serviceStatus.time = DefaultMonitor.getInstance().currentTimeSeconds();
        serviceStatus.addCommonTags();
        MonitorReporter.report(AppMonitorManager.getApplication(), serviceStatus);
    }

    public void reportTokenError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3528489)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3528489);
            return;
        }

        LogUtils2.logInfo(TAG, "report push token error");
        BaseServiceStatus serviceStatus = new BaseServiceStatus();
        serviceStatus.key = "pushTokenError";
        serviceStatus.time = DefaultMonitor.getInstance().currentTimeSeconds();
        serviceStatus.addCommonTags();
        MonitorReporter.report(AppMonitorManager.getApplication(), serviceStatus);
    }

    public void reportTokenSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9144803)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9144803);
            return;
        }

        LogUtils2.logInfo(TAG, "report push token ok");
        BaseServiceStatus serviceStatus = new BaseServiceStatus();
        serviceStatus.key = "pushTokenSuccess";
        serviceStatus.time = DefaultMonitor.getInstance().currentTimeSeconds();
        serviceStatus.addCommonTags();
        MonitorReporter.report(AppMonitorManager.getApplication(), serviceStatus);
    }

    public void reportProcessCrashed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12822331)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12822331);
            return;
        }

        LogUtils2.logInfo(TAG, "push process crashed");
        // Only the persisted flag is set here; no report is sent from this method.
        MonitorPrefs.setPushCrashed(true);
    }
}
