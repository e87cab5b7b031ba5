/*
 * Holds monitor setup shared through static state: the application, a queue of tasks deferred
 * until init, the hourly report schedule and a reporter list. init stores the application and
 * subscribes to scene-config updates so the schedule reloads on each change. When the stored
 * monitor switch is on, it also starts reporting in the process named after the package, marks
 * initialization done and runs the queued tasks. Report intervals come either from an hour-of-day
 * schedule read in GMT+8 or from the stored interval, and applyConfigs writes incoming settings to
 * MonitorPrefs2. Methods first offer the call to PatchProxy and run their body only when it
 * declines.
 */
package com.meituan.banma.monitor;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.report.MonitorReportManager;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.banma.monitor.utils.ProcessUtils2;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import rx.functions.Action1;

public class BaseMonitorManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int ONE_MINUTE_IN_SECONDS = 60;
    private static final int ONE_MINUTE_MILLIS = 60000;
    /**
     * Built-in tables of 24 entries in seconds, one per hour of the day, with the same value in
     * every hour.
     */
    public static final Integer[] shortIntervals = {180, 180, 180, 180, 180, 180
            , 180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180, 180
            , 180, 180, 180, 180, 180};
    public static final Integer[] longIntervals = {300, 300, 300, 300, 300, 300
            , 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300
            , 300, 300, 300, 300, 300};
    /**
     * Picked once by the static block from AppConstants.reportMode and used as the fallback
     * schedule.
     */
    public static Integer[] reportIntervals;
    /**
     * Seconds used when the schedule has no entry for the current hour.
     */
    public static int defaultInterval;
    /**
     * Created lazily in getCurrentInterval and reused, being reset to the current time on each
     * call.
     */
    public static Calendar calendar;
    /**
     * Active schedule in seconds per hour: null until first loaded, then replaced on each config
     * update.
     */
    public static List<Integer> reportSchedule;

    /**
     * Static, so it is shared with subclass instances; set only after the monitor switch check
     * passes in init.
     */
    public static volatile boolean initialized = false;

    public static Application application;
    /**
     * Tasks waiting for init, kept until flushCallbacks runs them.
     */
    public static List<MonitorTask> callbacks = new ArrayList<>();
    public static List<MonitorReporter> reporters;
    public String packageName;

    static {
        // Mode 1 selects 180-second intervals; any other mode selects 300 seconds.
        if (AppConstants.reportMode == 1) {
            reportIntervals = shortIntervals;
            defaultInterval = 180;
        } else {
            reportIntervals = longIntervals;
            defaultInterval = 300;
        }
    }

    public static volatile BaseMonitorManager instance = null;

    public static BaseMonitorManager getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1329712)) {
            return (BaseMonitorManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1329712);
        }

        if (instance == null) {
            synchronized (BaseMonitorManager.class) {
                if (instance == null)
                    instance = new BaseMonitorManager();
            }
        }

        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addCallback(MonitorTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 309827)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 309827);
            return;
        }
        // Null is ignored, and a task equal to one already queued is not added twice. Tasks added
        // after init stay queued until flushCallbacks runs again, which in this code only init
        // does.
        if (task != null && !callbacks.contains(task)) {
            callbacks.add(task);
        }
    }

    public void flushCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6427078)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6427078);
            return;
        }
        // Tasks run in insertion order on the caller's thread and the queue is then cleared; a
        // task must not call addCallback while running, because the list is being iterated.
        if (callbacks.size() > 0) {
            for (MonitorTask callback : callbacks) {
                callback.execute();
            }
            callbacks.clear();
        }
    }

    public void init(Application app) {
        if (PatchProxy.isSupport(new Object[]{app}, this, changeQuickRedirect, 14827737)) {
            PatchProxy.accessDispatch(new Object[]{app}, this, changeQuickRedirect, 14827737);
            return;
        }
        application = app;

        // Subscribed before the switch check, so the schedule reloads on config updates even when
        // monitoring is off; the anonymous class calls this class's private loader.
        MonitorSceneConfigModel.getInstance().getClientConfig().getSceneConfigBehavior().subscribe(new Action1<BaseSceneConfig>() {
            @Override
            public void call(BaseSceneConfig config) {
                LogUtils2.logInfo("BaseMonitorManager", (Object) "config update");
                loadReportSchedule();
            }
        });

        // With the switch off, init returns here, so initialized stays false and queued tasks stay
        // unrun.
        if (!MonitorPrefs2.isOpenMonitor()) return;
        // packageName falls back to the application package only when it is not already set, so a
        // preset value decides which process counts.
        if (TextUtils.isEmpty(packageName))
            packageName = application.getPackageName();
        // Reporting starts only in the process whose name equals packageName; other processes
        // still become initialized.
        if (ProcessUtils2.getCurrentProcessName().equals(packageName)) {
            MonitorReportManager.start();
        }
        // Set before flushing so tasks that check isInitialized see true.
        initialized = true;
        flushCallbacks();
    }

    public static Application getApplication() {
        return application;
    }

    public void setInfoProvider(MonitorInfoProvider provider) {
        if (PatchProxy.isSupport(new Object[]{provider}, this, changeQuickRedirect, 14959065)) {
            PatchProxy.accessDispatch(new Object[]{provider}, this, changeQuickRedirect, 14959065);
            return;
        }
        MonitorInfoHolder.getInstance().setProvider(provider);
    }

    public List<MonitorReporter> getReporters() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11444857)) {
            return (List<MonitorReporter>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11444857);
        }

        // Returns null when no reporters were set and otherwise a copy, so callers can't change
        // the shared list through it.
        if (reporters == null) {
            return null;
        }
        return new ArrayList<>(reporters);
    }

    public void applyConfigs(AppMonitorConfigs configs) {

        if (PatchProxy.isSupport(new Object[]{configs}, this, changeQuickRedirect, 4998471)) {
            PatchProxy.accessDispatch(new Object[]{configs}, this, changeQuickRedirect, 4998471);
            return;
        }

        // A null configs is ignored. Intervals below one minute are raised to 60000 ms and written
        // back into the passed object; e.g. 30000 stores 60000, while 90000 is kept.
        if (configs != null) {
            MonitorPrefs2.setOpenMonitor(configs.isOpenMonitor());
            MonitorPrefs2.setAutoReport(configs.isAutoReport());
            if (configs.reportInterval < 60000)
                configs.reportInterval = ONE_MINUTE_MILLIS;
            MonitorPrefs2.setReportInterval(configs.reportInterval);
            MonitorPrefs2.setMonitorFlags(configs.monitorFlags);
            MonitorPrefs2.setUnifyReportTime(configs.unifyReportTime);
            LogUtils2.logInfo("BaseMonitorManager", configs);
        }
    }

    private void loadReportSchedule() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1512904)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1512904);
            return;
        }

        List<Integer> schedule = fetchReportSchedule();
        // An empty list from fetchReportSchedule fails the size check, so a disabled schedule
        // falls back to reportIntervals.
        if (!isValidSchedule(schedule)) {
            reportSchedule = Arrays.asList(reportIntervals);
        } else {
            reportSchedule = schedule;
        }
        LogUtils2.logInfo("BaseMonitorManager", (Object) ("初始化上报间隔：" + reportSchedule.toString()));
    }

    private List<Integer> fetchReportSchedule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14796074)) {
            return (List<Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14796074);
        }

        if (MonitorSceneConfigModel.getInstance().getClientConfig().isReportScheduleEnable()) {
            return MonitorSceneConfigModel.getInstance().getClientConfig().getReportSchedule();
        }
        return Collections.emptyList();
    }

    private boolean isValidSchedule(List<Integer> schedule) {
        if (PatchProxy.isSupport(new Object[]{schedule}, this, changeQuickRedirect, 10989763)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{schedule}, this, changeQuickRedirect, 10989763);
        }

        // one interval in seconds per hour of the day, none shorter than a minute
        if (schedule == null || schedule.size() != 24) return false;
        // Any single entry under 60 seconds rejects the whole schedule.
        for (Integer interval : schedule) {
            if (interval < ONE_MINUTE_IN_SECONDS)
                return false;
        }
        return true;
    }

    private int getCurrentInterval() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15132394)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15132394);
        }

        // The calendar uses GMT+8, so the hour index follows that zone whatever the device
        // setting.
        if (calendar == null) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        }
        // Time comes from MonitorInfoHolder, so setInfoProvider must have been called first.
        calendar.setTimeInMillis(MonitorInfoHolder.getInstance().getTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Loaded lazily on first use; later changes arrive through the config subscription.
        if (reportSchedule == null) loadReportSchedule();

        // Entries are seconds and the result is milliseconds; e.g. at hour 14 with the 300-second
        // table this returns 300000. A list with no entry for the hour falls back to
        // defaultInterval.
        if (reportSchedule.size() > hour) {
            return reportSchedule.get(hour) * 1000;
        } else {
            return defaultInterval * 1000;
        }
    }

    public int getReportInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2480192)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2480192);
        }
        // With the schedule enabled the interval depends on the current hour; otherwise it is the
        // stored interval in milliseconds, 60000 if unset.
        if (MonitorSceneConfigModel.getInstance().getClientConfig().isReportScheduleEnable()) {
            return getCurrentInterval();
        }
        return MonitorPrefs2.getReportInterval();
    }

    public int getAlarmInterval() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2788738)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2788738);
        }

        // Config gives seconds, raised to at least 60 and returned in milliseconds; e.g. 30
        // becomes 60000 and 120 becomes 120000.
        int interval = MonitorSceneConfigModel.getInstance().getClientConfig().getReportAlarmPlusInterval();
        if (interval < ONE_MINUTE_IN_SECONDS) interval = ONE_MINUTE_IN_SECONDS;
        return interval * 1000;
    }

}
