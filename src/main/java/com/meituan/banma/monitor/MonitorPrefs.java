package com.meituan.banma.monitor;

import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The monitors' switches and their stored state, in MonitorPrefs2's "monitor_data" store. The switch
 * and the flags are MonitorPrefs2's own; times are in seconds, and a value never stored reads as 0.
 * Until an Application is available, getters answer 0 (or false) and setters drop their value.
 */
public class MonitorPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The stored monitor switch (MonitorPrefs2.isOpenMonitor). */
    public static boolean isMonitorEnabled() {
        return MonitorPrefs2.isOpenMonitor();
    }

    public static boolean isEnabled() {
        return MonitorPrefs2.isOpenMonitor();
    }

    /** True when any bit of flag is set in the stored monitor flags (MonitorPrefs2.isFlagSet). */
    public static boolean isPercentHit(int flag) {
        return MonitorPrefs2.isFlagSet(flag);
    }

    public static boolean isTypeEnabled(int type) {
        return MonitorPrefs2.isFlagSet(type);
    }

    /** The stored monitor flags. */
    public static int getMonitorState() {
        return MonitorPrefs2.getMonitorFlags();
    }

    /**
     * The process-status report runs each minute in every process, and one report per window is
     * wanted: true when no report was made within [from, to], and this one, stored at to, becomes the
     * last report within it; false when another already lies within it.
     */
    public static synchronized boolean isLastReportWithin(long from, long to) {
        PreferenceStore prefs = MonitorPrefs2.getPrefs();
        if (prefs == null) {
            return false;
        }
        long last = prefs.getLong("last_process_report_time", 0L);
        if (last >= from && last <= to) {
            return false;
        }
        prefs.putLong("last_process_report_time", to);
        return true;
    }

    /**
     * Activities started and not yet stopped, counted across processes. Read as an activity starts,
     * the count takes that start in: the stored count plus one is stored and returned.
     */
    public static synchronized int getForegroundActivityCount() {
        int count = getInt("foreground_activity_count") + 1;
        putInt("foreground_activity_count", count);
        return count;
    }

    /**
     * Read as an activity stops: the stored count less that stop, or 0 (the default) when no start
     * is left to take it from. The result is stored and returned.
     */
    public static synchronized int getForegroundActivityCountOrDefault() {
        int count = Math.max(0, getInt("foreground_activity_count") - 1);
        putInt("foreground_activity_count", count);
        return count;
    }

    public static void setForegroundActivityCount(int count) {
        putInt("foreground_activity_count", count);
    }

    public static int getForegroundStartTime() {
        return getInt("foreground_start_time");
    }

    public static void setForegroundStartTime(int seconds) {
        putInt("foreground_start_time", seconds);
    }

    public static int getLastForegroundTime() {
        return getInt("last_foreground_time");
    }

    public static void setLastForegroundTime(int seconds) {
        putInt("last_foreground_time", seconds);
    }

    // Process start and heartbeat times, stored per process name.
    public static int getLastStartTime(String process) {
        return getInt("last_start_time_" + process);
    }

    public static void setLastStartTime(String process, int seconds) {
        putInt("last_start_time_" + process, seconds);
    }

    public static int getAliveHeartbeat(String process) {
        return getInt("alive_heartbeat_" + process);
    }

    public static void setAliveHeartbeat(String process, int seconds) {
        putInt("alive_heartbeat_" + process, seconds);
    }

    public static int getStopWorkStartTime(String process) {
        return getInt("stop_work_start_time_" + process);
    }

    public static void setStopWorkStartTime(String process, int seconds) {
        putInt("stop_work_start_time_" + process, seconds);
    }

    public static int getStopWorkEndTime(String process) {
        return getInt("stop_work_end_time_" + process);
    }

    public static void setStopWorkEndTime(String process, int seconds) {
        putInt("stop_work_end_time_" + process, seconds);
    }

    public static void setPushCrashed(boolean crashed) {
        PreferenceStore prefs = MonitorPrefs2.getPrefs();
        if (prefs != null) {
            prefs.putBoolean("push_crashed", crashed);
        }
    }

    public static int getNetworkStatus() {
        return getInt("network_status");
    }

    public static void setNetworkStatus(int status) {
        putInt("network_status", status);
    }

    public static int getNetworkChangeTime() {
        return getInt("network_change_time");
    }

    public static void setNetworkChangeTime(int seconds) {
        putInt("network_change_time", seconds);
    }

    public static int getPushConnStatus() {
        return getInt("push_conn_status");
    }

    public static void setPushConnStatus(int status) {
        putInt("push_conn_status", status);
    }

    public static int getPushConnChangeTime() {
        return getInt("push_conn_change_time");
    }

    public static void setPushConnChangeTime(int seconds) {
        putInt("push_conn_change_time", seconds);
    }

    public static int getWorkStatus() {
        return getInt("work_status");
    }

    public static void setWorkStatus(int status) {
        putInt("work_status", status);
    }

    public static int getWorkStatusChangeTime() {
        return getInt("work_status_change_time");
    }

    public static void setWorkStatusChangeTime(int seconds) {
        putInt("work_status_change_time", seconds);
    }

    private static int getInt(String key) {
        PreferenceStore prefs = MonitorPrefs2.getPrefs();
        return prefs == null ? 0 : prefs.getInt(key, 0);
    }

    private static void putInt(String key, int value) {
        PreferenceStore prefs = MonitorPrefs2.getPrefs();
        if (prefs != null) {
            prefs.putInt(key, value);
        }
    }
}
