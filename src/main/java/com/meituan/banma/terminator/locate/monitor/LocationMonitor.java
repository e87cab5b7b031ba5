/*
 * Turns each location result into monitoring reports and tracks the time between results.
 * onLocation first reports success or error, then reportInterval, which keeps the last
 * elapsed-realtime per location source in lastTimeByProvider. Its first measurable interval also
 * triggers one reportFirstTime per instance, guarded by the reported flag. Every public method
 * returns early when MonitorPrefs2.isOpenMonitor() is false. In every method, when
 * PatchProxy.isSupport answers true, the call is handed to accessDispatch and the body is skipped.
 */
package com.meituan.banma.terminator.locate.monitor;

import android.os.SystemClock;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.monitor.BaseCallback;
import com.meituan.banma.monitor.MonitorPrefs2;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.terminator.MainApplication;
import com.meituan.banma.terminator.locate.bean.LocationErrorInfo;
import com.meituan.banma.terminator.locate.bean.LocationInfo;
import com.meituan.banma.terminator.locate.data.LocateConfigManager;
import com.meituan.banma.terminator.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.terminator.monitor.bean.BaseServiceStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LocationMonitor extends BaseCallback<LocationInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int threshold = 500;
    /**
     * Set once by reportInterval so that reportFirstTime is triggered from there at most once for
     * the life of this instance.
     */
    public boolean reported;
    /**
     * Elapsed-realtime milliseconds keyed by string: markTime writes under its argument,
     * reportInterval reads and writes under the result's source, so a markTime key equal to a
     * source seeds that source's next interval.
     */
    public Map<String, Long> lastTimeByProvider;

    public LocationMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7957360)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7957360);
        } else {
            reported = false;
            lastTimeByProvider = new HashMap<>();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once, so all callers share one LocationMonitor.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static LocationMonitor INSTANCE = new LocationMonitor();
    }

    public static LocationMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void markTime(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, 14777446)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, 14777446);
            return;
        }
        if (!MonitorPrefs2.isOpenMonitor()) return;
        if (lastTimeByProvider != null) {
            // Overwrites any earlier mark for the same key; only the newest time is kept.
            lastTimeByProvider.put(uuid, SystemClock.elapsedRealtime());
        }
    }

    public void onLocation(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 7239410)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 7239410);
            return;
        }
        if (!MonitorPrefs2.isOpenMonitor()) return;
        // Result reporting runs before reportInterval; both see the same info object.
        reportResult(info);
        reportInterval(info);
    }

    private void reportResult(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 16627523)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 16627523);
            return;
        }
        if (isValidFix(info)) {
            reportSuccess(info);
        } else {
            reportError(info);
        }
    }

    private void reportSuccess(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 14811153)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 14811153);
            return;
        }
        BaseServiceStatus status = new BaseServiceStatus();
        // The key depends on whether the source counts as primary, so primary and secondary
        // sources are reported under separate names.
        status.key = isPrimaryProvider(info) ? "locationSuccess" : "locationMinorSuccess";
        status.addCommonTags();
        status.addTag("from", info.getLocationFrom());
        status.addTag("provider", info.getProvider());
        // Converts the fix time to seconds and truncates, e.g. 1,234,567 ms becomes 1,234.
        status.time = (int) (info.getTime() / 1000L);
        MonitorReporter.reportStatus(MainApplication.getInstance(), status);
    }

    private boolean isPrimaryProvider(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 7199063)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 7199063);
        }
        // 任何不来自次要定位源的结果都算作主要定位源
        return LocateConfigManager.getInstance().getConfig().useTencentLocateService == 1 ?
                !"meituan".equals(info.getLocationFrom()) : !"tencent".equals(info.getLocationFrom());
    }

    private void reportError(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 1357650)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 1357650);
            return;
        }
        BaseServiceStatus status = new BaseServiceStatus();
        status.key = isPrimaryProvider(info) ? "locationError" : "locationMinorError";
        status.addCommonTags();
        status.addTag("from", info.getLocationFrom());
        status.addTag("provider", info.getProvider());
        // The error code is attached only here, not on the success path, because isValidFix
        // already requires it to be 0 there.
        status.addTag("code", info.getErrorCode());
        status.time = (int) (info.getTime() / 1000L);
        MonitorReporter.reportStatus(MainApplication.getInstance(), status);
        //post the detailed error info
        reportBySource(info);
    }

    private void reportBySource(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, 10967346)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, 10967346);
            return;
        }
        // A source string can equal at most one of the two literals, so at most one detailed error
        // report is posted.
        if (locationInfo != null) {
            if ("tencent".equals(locationInfo.getLocationFrom())) {
                reportTencentError(locationInfo);
            }
            if ("meituan".equals(locationInfo.getLocationFrom())) {
                reportMeituanError(locationInfo);
            }
        }
    }

    private void reportMeituanError(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, 7897366)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, 7897366);
            return;
        }
        // Unlike the status reports, this uses current wall-clock seconds rather than the fix
        // time.
        MonitorReporter.reportError(AppStatusMonitorData.TYPE_APP_MONITOR, AppStatusMonitorData.CODE_APP_LOCATE_ERROR, (int)(System.currentTimeMillis() / 1000 ),String.valueOf(LocationErrorInfo.TYPE_MEITUAN_SDK_ERROR), String.valueOf(locationInfo.getErrorCode()), null);
    }

    private void reportTencentError(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, 8958309)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, 8958309);
            return;
        }
        int errorCode = locationInfo.getErrorCode();
        // The extra network-error detail is sent only when the error code is 1; otherwise that
        // argument is null.
        MonitorReporter.reportError(AppStatusMonitorData.TYPE_APP_MONITOR, AppStatusMonitorData.CODE_APP_LOCATE_ERROR, (int)(System.currentTimeMillis() / 1000 ), String.valueOf(LocationErrorInfo.TYPE_TENCENT_SDK_ERROR), String.valueOf(errorCode), errorCode == 1 ? String.valueOf(locationInfo.getTencentNetworkError()) : null);
    }

    private boolean isValidFix(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 10065529)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 10065529)).booleanValue();
        }
        // A fix is treated as successful only if it is marked valid and its error code is exactly
        // 0.
        if (!info.isValid() || info.getErrorCode() != 0) {
            return false;
        }
        return true;
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime(), because the counter is the
     * difference from the current elapsed realtime.
     */
    public void reportFirstTime(LocationInfo info, long startTime) {
        if (PatchProxy.isSupport(new Object[]{info, startTime}, this, changeQuickRedirect, 1157676)) {
            PatchProxy.accessDispatch(new Object[]{info, startTime}, this, changeQuickRedirect, 1157676);
            return;
        }
        if (!MonitorPrefs2.isOpenMonitor()) return;
        long now = SystemClock.elapsedRealtime();
        BaseServiceStatus status = new BaseServiceStatus();
        status.key = "locationFirstTime";
        // E.g. startTime 10,000 and now 12,500 give a counter of 2,500 ms; the long is cast to
        // int.
        status.counter = (int) (now - startTime);
        status.addCommonTags();
        status.addTag("from", info.getLocationFrom());
        status.addTag("provider", info.getProvider());
        status.time = (int) (info.getTime() / 1000L);
        MonitorReporter.reportStatus(MainApplication.getInstance(), status);
    }

    private void reportInterval(LocationInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 5619212)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 5619212);
            return;
        }
        Long lastTime = lastTimeByProvider.get(info.getLocationFrom());
        long now = SystemClock.elapsedRealtime();
        // The new time is stored before the early return, so the first result from a source only
        // seeds the baseline. E.g. a first fix at 5,000 stores 5,000 and reports nothing; a next
        // fix at 8,000 reports 3,000.
        lastTimeByProvider.put(info.getLocationFrom(), now);
        if (lastTime == null || lastTime <= 0) return;
        BaseServiceStatus status = new BaseServiceStatus();
        status.key = "locationTime";
        status.counter = (int) (now - lastTime);
        status.addCommonTags();
        status.addTag("from", info.getLocationFrom());
        status.time = (int) (info.getTime() / 1000L);
        MonitorReporter.reportStatus(MainApplication.getInstance(), status);
        if (!reported) {
            reported = true;
            // Passes the previous baseline as the start, so the first-time counter roughly repeats
            // the interval just reported, measured again with a fresh now.
            reportFirstTime(info, lastTime);
        }
    }

    public void reportServiceError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13791096)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13791096);
            return;
        }
        if (!MonitorPrefs2.isOpenMonitor()) return;
        HashMap<String, Object> map = new HashMap<>();
        // The event always carries the fixed errorCode 2, with a timestamp in SNTP-based seconds.
        map.put("errorCode", 2);
        MonitorReporter.reportEvent(MainApplication.getInstance(), "locationServiceError", (int) (SntpClock.currentTimeMillis() / 1000), map);
    }

    public void reportRepeat(double distance) {
        if (PatchProxy.isSupport(new Object[]{new Double(distance)}, this, changeQuickRedirect, 13364648)) {
            PatchProxy.accessDispatch(new Object[]{new Double(distance)}, this, changeQuickRedirect, 13364648);
            return;
        }
        if (!MonitorPrefs2.isOpenMonitor()) return;
        HashMap<String, Object> map = new HashMap<>();
        // The distance is passed through exactly as computed by the caller.
        map.put("distance", distance);
        MonitorReporter.reportEvent(MainApplication.getInstance(), "locationRepeat", (int) (SntpClock.currentTimeMillis() / 1000), map);
    }

}
