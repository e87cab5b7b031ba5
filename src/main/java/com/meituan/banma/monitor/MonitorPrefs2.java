/*
 * Stores monitor settings in a preference file named monitor_data, opened lazily through
 * LockedFilePrefs and SharedPrefsDelegate from the application held by AppContext. Each setter
 * writes one key, and BaseMonitorManager.applyConfigs calls them in turn; getters read with fixed
 * defaults. While no application is available the store is null, so setters drop their values and
 * getters return a fallback. For isOpenMonitor that fallback is false, whereas a store that exists
 * but lacks the key yields true.
 */
package com.meituan.banma.monitor;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.databoard.SharedPrefsDelegate;
import com.meituan.banma.monitor.utils.LockedFilePrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorPrefs2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked creation in getPrefs publishes a fully built store.
     */
    public static volatile PreferenceStore sharedPrefs;

    public static boolean isOpenMonitor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12438311)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12438311);
        }
        if(getPrefs() == null){
            return false;
        }
        // Defaults to true once the store exists, so monitoring stays on until a config turns it
        // off.
        return getPrefs().getBoolean("is_open_monitor", true);
    }

    public static void setOpenMonitor(boolean openMonitor) {
        if (PatchProxy.isSupport(new Object[]{new Byte(openMonitor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4667662)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(openMonitor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 4667662);
            return;
        }
        if(getPrefs() == null){
            return;
        }
        getPrefs().putBoolean("is_open_monitor", openMonitor);
    }

    public static void setMonitorFlags(int flags) {
        if (PatchProxy.isSupport(new Object[]{flags}, null, changeQuickRedirect, 16018074)) {
            PatchProxy.accessDispatch(new Object[]{flags}, null, changeQuickRedirect, 16018074);
            return;
        }
        if(getPrefs() == null){
            return;
        }
        getPrefs().putInt("monitor_flags", flags);
    }

    public static int getMonitorFlags() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6789432)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6789432);
        }
        if(getPrefs() == null){
            return 0;
        }
        return getPrefs().getInt("monitor_flags", 0);
    }

    public static boolean isFlagSet(int targetFlag) {
        if (PatchProxy.isSupport(new Object[]{targetFlag}, null, changeQuickRedirect, 3316731)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{targetFlag}, null, changeQuickRedirect, 3316731);
        }
        // Tests bits with AND; e.g. flags 5 (binary 101) gives true for 4 and false for 2.
        return (targetFlag & getMonitorFlags()) > 0;
    }

    public static void setAutoReport(boolean value) {
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2926070)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2926070);
            return;
        }
        if(getPrefs() == null){
            return;
        }
        getPrefs().putBoolean("monitor_auto_report", value);
    }

    public static boolean isAutoReport() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15388222)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15388222);
        }
        if(getPrefs() == null){
            return false;
        }
        return getPrefs().getBoolean("monitor_auto_report", false);
    }

    public static void setReportInterval(int intervalInMillis) {
        if (PatchProxy.isSupport(new Object[]{intervalInMillis}, null, changeQuickRedirect, 4571536)) {
            PatchProxy.accessDispatch(new Object[]{intervalInMillis}, null, changeQuickRedirect, 4571536);
            return;
        }
        if(getPrefs() == null){
            return;
        }
        getPrefs().putInt("monitor_report_interval", intervalInMillis);
    }

    public static int getReportInterval() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9943683)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9943683);
        }
        if(getPrefs() == null){
            return 60000;
        }
        // Stored in milliseconds; applyConfigs raises values below 60000 before storing them.
        return getPrefs().getInt("monitor_report_interval", 60000);
    }

    public static void setUnifyReportTime(int val) {
        if(PatchProxy.isSupport(new Object[]{val}, null, changeQuickRedirect, 11095831)) {
            PatchProxy.accessDispatch(new Object[]{val}, null, changeQuickRedirect, 11095831);
            return;
        }
        if(getPrefs() == null){
            return;
        }
        getPrefs().putInt("use_monitor_time", val);
    }

    public static boolean isUnifyReportTime() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11927396)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11927396);
        }
        if(getPrefs() == null){
            return false;
        }
        // Only a stored 1 counts as on; 0, 2 or any other value reads false.
        int result = getPrefs().getInt("use_monitor_time", 0);
        return result == 1;
    }


    static PreferenceStore getPrefs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13964290)) {
            return (PreferenceStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13964290);
        }

        // If the application is not yet available nothing is cached, so a later call tries again.
        if (sharedPrefs == null) {
            synchronized (MonitorPrefs2.class) {
                if (sharedPrefs == null) {
                    Application application = AppContext.getApplication();
                    if (application != null) {
                        // Built at most once; later calls return the same store.
                        sharedPrefs = new SharedPrefsDelegate(new LockedFilePrefs(application, "monitor_data"));
                    }
                }
            }
        }
        return sharedPrefs;
    }



}
