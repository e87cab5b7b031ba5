/*
 * Process-wide launch monitor singleton. init validates the supplied config and decides enabled
 * and safe mode from values persisted in the reporter's preferences. In the foreground main
 * process it also installs CrashHandler, copies the previous launch's stored record into
 * LaunchState and resets those keys for this run. start() then walks the LaunchMonitor reporter
 * through its startup callbacks, choosing a failure callback by comparing the fail count with the
 * retry limit. ExtApi is the public surface; it reaches the private setters through static bridge
 * methods. The preferences file is the state shared between launches, CrashHandler and HornConfig
 * settings.
 */
package com.meituan.metrics;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

public class MetricsManager2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; volatile makes the fully built object visible to other
     * threads, and peekInstance reads it without creating one.
     */
    public volatile static MetricsManager2 instance;
    /**
     * Assigned only after isConfigValid passes, so it is null before that and callers such as
     * CrashHandler must cope with that.
     */
    public MetricsManager config;

    public Application application;
    /**
     * Set true only as the last step of a successful foreground main-process init; ExtApi gates
     * its setters and launch duration on it.
     */
    public volatile boolean initialized;
    /**
     * True when the preferences hold no first_start key; loadLaunchState and applyHornConfig both
     * write that key, so later launches read false.
     */
    public volatile boolean started;
    public boolean debug;
    /**
     * True only if both now_in_safe_mode and enable_safe_mode are stored as 1; setSafeMode can
     * change it only after initialization.
     */
    public boolean safeMode;
    /**
     * Read once in init: from hotFixInSafeModeSync on a first start, otherwise from the stored
     * enable value.
     */
    public boolean enabled;
    public String launchId;
    public long launchTime;
    /**
     * Set when init sees a nonzero app task state in the main process; init then returns without
     * setting initialized.
     */
    public boolean alive;

    public ExtApi extApi;
    public LaunchState launchState;

    /**
     * These static bridges let the nested ExtApi reach private instance methods and fields through
     * an explicit manager argument.
     */
    public static void applyHornConfig(MetricsManager2 manager, HornConfig reportConfig) {
        manager.applyHornConfig(reportConfig);
    }

    public static void setUuid(MetricsManager2 manager, String uuid) {
        manager.setUuid(uuid);
    }

    public static boolean isInitialized(MetricsManager2 manager) {
        return manager.initialized;
    }

    public static long launchTimeOf(MetricsManager2 manager) {
        return manager.launchTime;
    }

    public static void setUserId(MetricsManager2 manager, String userId) {
        manager.setUserId(userId);
    }

    public static void setExitReason(MetricsManager2 manager, String reason) {
        manager.setExitReason(reason);
    }

    public static boolean isAlive(MetricsManager2 manager) {
        return manager.alive;
    }

    public static Application applicationOf(MetricsManager2 manager) {
        return manager.application;
    }

    public MetricsManager2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12409918)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12409918);
            return;
        }
        this.extApi = new ExtApi();
        this.launchState = new LaunchState();
    }

    /**
     * Never creates the singleton; returns null if getInstance has not run yet.
     */
    public static MetricsManager2 peekInstance() {
        return instance;
    }

    /**
     * The unsynchronized read is the fast path; the second check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static MetricsManager2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4064397)) {
            return (MetricsManager2) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, 4064397);
        } else {
            if (instance == null) {
                synchronized (MetricsManager2.class) {
                    if (instance == null) {
                        instance = new MetricsManager2();
                    }
                }
            }

            return instance;
        }
    }

    public Application getApplication() {
        return application;
    }

    public MetricsManager getConfig() {
        return config;
    }

    public ExtApi getExtApi() {
        return extApi;
    }

    public LaunchState getLaunchState() {
        return launchState;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isSafeMode() {
        return safeMode;
    }

    public void setSafeMode(boolean safeMode) {
        if (PatchProxy.isSupport(new Object[]{new Byte(safeMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16097675)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(safeMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16097675);
            return;
        }
        // Before init completes the call is ignored, leaving init's computed value in place.
        if (initialized) {
            this.safeMode = safeMode;
        }
    }

    /**
     * Every early return leaves initialized false, so start() and every ExtApi call but
     * getAliveStatus do nothing for the rest of the process.
     */
    public void init(Application application, MetricsManager config) {
        if (PatchProxy.isSupport(new Object[]{application, config}, this, changeQuickRedirect, 602861)) {
            PatchProxy.accessDispatch(new Object[]{application, config}, this, changeQuickRedirect, 602861);
            return;
        }

        try {
            // Taken before validation, so getLaunchDuration measures from the very start of init.
            launchTime = System.currentTimeMillis();

            if (!isConfigValid(config)) {
                return;
            }
            this.config = config;
            this.application = application;
            debug = config.isDebug();
            // A fresh random id for each init; getLaunchId substitutes a fixed string while it is
            // unset.
            launchId = UUID.randomUUID().toString();

            started = !config.getReporter().getPreferences().contains("first_start");
            if (started) {
                // No stored enable value exists on a first start, so the patch manager's
                // synchronous result decides instead.
                enabled = config.getPatchManager().hotFixInSafeModeSync();
                logDebug("isFirst");
            } else {
                // applyHornConfig stores 1 for on and 2 for off; a missing key reads 0 and counts
                // as off.
                enabled = config.getReporter().getPreferences().getInt("enable", 0) == 1;
            }

            safeMode = config.getReporter().getPreferences().getInt("now_in_safe_mode", 0) == 1;
            // Both keys must read 1; for example, now_in_safe_mode 1 with enable_safe_mode 2 gives
            // false after this &=.
            safeMode &= config.getReporter().getPreferences().getInt("enable_safe_mode", 0) == 1;
            // -1 when the key is absent, and that value skips the clear below.
            int exp = config.getReporter().getPreferences().getInt("launch_exp_count", -1);

            if (safeMode) {
                logDebug("Now in SafeMode");
            }

            // Example: with a max retry count of 3, a stored count of 2 clears the reporter's
            // start state, while 3, 4 or a missing value (-1) leave it.
            if (enabled && exp != -1 && exp < getConfig().getMaxRetryCount()) {
                config.getReporter().clearStartState();
            }

            // Everything after this runs only in the main process, including finishStartup, the
            // crash handler and the preference reset.
            if (!SystemUtils.isMainProcess(application)) {
                logInfo("Not Main Process, Return");
                return;
            }

            if (enabled) {
                // Runs before the task-state check, so finishStartup also happens for background
                // launches.
                config.getReporter().finishStartup();
            }

            // 用以判断拉活
            if (SystemUtils.getAppTaskState(application) != 0) {
                // alive makes ExtApi.getAliveStatus report 1. In safe mode, the process ends
                // itself instead of continuing in the background.
                alive = true;
                logInfo("Pull Alive, Return");
                if (safeMode) {
                    logInfo("Pull Alive in SafeMode, Kill Self");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                return;
            }

            if (enabled) {
                // From here on, a crash writes exception_occur 1 and its stack trace, which the
                // next launch's loadLaunchState reads back.
                new CrashHandler().installHandler();
                loadLaunchState();
            }

            logInfo("Init Done: " + (System.currentTimeMillis() - launchTime));
            // Exceptions thrown above also skip this line and are reported as corruption in the
            // catch below.
            initialized = true;
        } catch (Throwable throwable) {
            try {
                // The inner try swallows failures in logging or reporting, so init never throws to
                // its caller.
                logDebug(Log.getStackTraceString(throwable));
                if (config.getReporter() != null)
                    config.getReporter().reportCorruption(Log.getStackTraceString(throwable));
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Checks, in order: config not null, createConfig() not null, app id and app key non-empty,
     * reporter not null, channel non-empty. The first failure is logged and gives false.
     */
    private boolean isConfigValid(MetricsManager config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 8412692)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 8412692);
        }

        if (config == null) {
            logInfo("config == null, return");
            return false;
        }

        if (config.createConfig() == null) {
            logInfo("env.config() == null, return");
            return false;
        }

        if (TextUtils.isEmpty(config.getAppId())) {
            logInfo("config.token() is empty, return");
            return false;
        }

        if (TextUtils.isEmpty(config.getAppKey())) {
            logInfo("config.appVersion() is empty");
            return false;
        }

        if (config.getReporter() == null) {
            logInfo("env.stage() == null");
            return false;
        }

        if (TextUtils.isEmpty(config.getChannel())) {
            logInfo("env.mainActivity() is empty");
            return false;
        }
        return true;
    }

    /**
     * Copies the previous launch's stored record into launchState, then overwrites the same keys
     * with this launch's starting values in one commit. Absent keys take the defaults shown; for
     * example, a missing timer_update_time reads as Long.MAX_VALUE.
     */
    private void loadLaunchState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4468009)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4468009);
            return;
        }
        SharedPreferences preferences = config.getReporter().getPreferences();
        launchState.pid = preferences.getInt("pid", -1);
        launchState.defendTime = preferences.getLong("defend_time", 0);
        launchState.exceptionOccurred = preferences.getInt("exception_occur", 0) == 1;
        launchState.exceptionStr = preferences.getString("exception_str", "null");
        launchState.reason = preferences.getString("reason", "null");
        launchState.applyPatch = preferences.getInt("apply_patch", 0) == 1;
        launchState.lastPatchTime = preferences.getLong("last_patch_time", 0);
        launchState.doClean = preferences.getInt("do_clean", 0) == 1;
        launchState.timerUpdateTime = preferences.getLong("timer_update_time", Long.MAX_VALUE);
        launchState.msgPostTime = preferences.getLong("msg_post_time", Long.MAX_VALUE);
        launchState.freezeDebug = preferences.getString("freeze_debug", "");
        launchState.byMetrics = preferences.getInt("by_metrics", 0) == 1;

        SharedPreferences.Editor editor = preferences.edit();
        // One timestamp is shared by defend_time, msg_post_time and timer_update_time, so all
        // three start equal.
        long defendTime = System.currentTimeMillis();
        editor.putInt("first_start", 0);
        editor.putInt("pid", android.os.Process.myPid());
        editor.putLong("defend_time", defendTime);
        // 2 marks a run with no crash recorded yet; CrashHandler writes 1, and only 1 reads back
        // as exceptionOccurred next launch.
        editor.putInt("exception_occur", 2);
        // When defend_stat is 1, the previous stack trace is kept instead of being reset to
        // "null".
        if (preferences.getInt("defend_stat", 0) != 1)
            editor.putString("exception_str", "null");
        // reason starts as other; setExitReason or CrashHandler may replace it during this run.
        editor.putString("reason", "other");
        editor.putInt("clean_done", 1);
        editor.putInt("do_clean", 2);
        editor.putLong("msg_post_time", defendTime);
        editor.putLong("timer_update_time", defendTime);
        editor.putString("freeze_debug", "null");
        // by_metrics starts at 2; setExitReason writes 1, and only 1 reads back as byMetrics next
        // launch.
        editor.putInt("by_metrics", 2);
        editor.commit();
    }

    public String getLaunchId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3675067)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3675067);
        }

        // launchId is null before init assigns it; TextUtils.isEmpty treats null as empty, so this
        // never returns null.
        if (TextUtils.isEmpty(launchId)) {
            return "empty-launch-id";
        }
        return launchId;
    }

    /**
     * Does nothing unless init completed and enabled is set. Reporter calls follow a fixed order:
     * prepareStartup, last-exit check, a fail-count callback, onStart unless in safe mode, then
     * onStartEnd.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4178486)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4178486);
            return;
        }

        try {
            if (!initialized) {
                logInfo("Start: not init");
                return;
            }

            if (!enabled) {
                logInfo("Disable");
                return;
            }

            logInfo("Start+");

            long startTime = System.currentTimeMillis();
            LaunchMonitor reporter = config.getReporter();

            // A corrupted reporter gets reportCorruption(null), and the rest of the startup
            // sequence is abandoned.
            if (reporter.isCorrupted()) {
                reporter.reportCorruption(null);
                logInfo("Start: corruption");
                return;
            }

            if (debug) {
                reporter.getStore();
            }

            reporter.prepareStartup();
            // Captured before checkLastExit runs, so the branch below uses the value from before
            // that call.
            boolean lastExitNormal = reporter.isLastExitNormal();


            reporter.checkLastExit();
            if (!lastExitNormal) {
                int failCount = reporter.getFailCount();

                logDebug("Start: Failed Count: " + failCount);
                reporter.recordFailCount(failCount);
                // Example: with retry 3, counts 0 to 2 call onFewFailures, 3 calls
                // onExactThreshold, and 4 or more call onManyFailures.
                int retry = config.getMaxRetryCount();
                if (failCount < retry) {
                    reporter.onFewFailures(failCount);
                } else if (failCount == retry) {
                    reporter.onExactThreshold(failCount);
                } else {
                    reporter.onManyFailures(failCount);
                }
            }

            // Safe mode skips only onStart; onStartEnd still runs.
            if (!safeMode) {
                reporter.onStart();
            }

            reporter.onStartEnd();

            logInfo("Start-: " + (System.currentTimeMillis() - startTime));
        } catch (Throwable throwable) {
            try {
                // If reporting the failure itself throws, the trace is printed instead, so start()
                // never propagates an exception.
                config.getReporter().reportCorruption(Log.getStackTraceString(throwable));
            } catch (Throwable ignore) {
                logInfo("Start:report: " + Log.getStackTraceString(throwable));
            }
        }
    }

    private boolean isPreviousLaunchIncomplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7669554)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7669554);
        }

        SharedPreferences preferences = config.getReporter().getPreferences();
        // True only when launch_stat is stored as 2; an absent key reads 0 and gives false.
        int launchStat = preferences.getInt("launch_stat", 0);
        return launchStat == 2;
    }

    private void setUuid(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, 12402940)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, 12402940);
            return;
        }

        logDebug("Ext Set UUID");
        // Null is stored as an empty string; commit writes synchronously on the calling thread.
        config.getReporter().getPreferences().edit().
                putString("uuid", uuid == null ? "" : uuid).
                commit();
    }

    private void setUserId(String userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, 10776680)) {
            PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, 10776680);
            return;
        }
        logDebug("Ext Set UserId");
        // As with uuid, null is stored as an empty string, here under user_id.
        config.getReporter().getPreferences().edit().
                putString("user_id", userId == null ? "" : userId).
                commit();
    }

    private void setExitReason(String reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 4242061)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 4242061);
            return;
        }

        // Skipped when launch_stat is 2, the same condition under which CrashHandler skips its
        // record. Otherwise a null reason becomes other, and by_metrics 1 marks that the reason
        // came from this call.
        if (!isPreviousLaunchIncomplete()) {
            logDebug("Ext Set Exit Reason " + reason);
            config.getReporter().getPreferences().edit().
                    putString("reason", reason == null ? "other" : reason).
                    putInt("by_metrics", 1).
                    commit();
        }
    }

    /**
     * Persists remote settings for later launches. With enable on, each flag is written as 1 or 2
     * and first_start is set. With enable off, the whole file is cleared only if enable was stored
     * as 1. Nothing here changes this run's enabled or safeMode, which init has already read.
     */
    private void applyHornConfig(HornConfig reportConfig) {
        if (PatchProxy.isSupport(new Object[]{reportConfig}, this, changeQuickRedirect, 5596522)) {
            PatchProxy.accessDispatch(new Object[]{reportConfig}, this, changeQuickRedirect, 5596522);
            return;
        }

        logDebug("Ext SetHornConfig");
        if (reportConfig != null) {
            try {
                boolean enable = reportConfig.isEnabled(); // 开关
                int sample = reportConfig.getSample(); // 采样率
                boolean cleanCache = reportConfig.isCleanCacheEnabled(); // 清理缓存
                boolean exitReason = reportConfig.isHistoryExitInfoEnabled(); // 出现前次停止记录
                boolean traceException = reportConfig.isTraceEnabled(); // 出现异常跟踪
                boolean reportCorruption = reportConfig.isReportCorruptionEnabled(); // 上报报错
                long selfRecoverTime = reportConfig.getSelfRecoverMillis(); // 自恢复时间
                long howLongIsEnd = reportConfig.getHowLongEndMillis(); // 判定长启动的时间

                SharedPreferences.Editor editor = config.getReporter().getPreferences().edit();
                boolean oldStatus = config.getReporter().getPreferences().getInt("enable", 0)
                        == 1;

                // 当前的Horn状态为开，或开状态刚转为关
                if (enable) {
                    // The threshold gets a 5000 ms floor and then 1000 ms added: for example, 3000
                    // becomes 6000 and 8000 becomes 9000.
                    long freezeThreshold = Math.max(reportConfig.getFreezeThresholdMillis(), 5000L);
                    freezeThreshold += 1000;
                    boolean strictMode = reportConfig.isStrictMode();
                    boolean safeMode = reportConfig.isSafeModeEnabled();
                    boolean trace = reportConfig.isReportPerfEnabled();

                    editor.putInt("enable", enable ? 1 : 2);
                    editor.putInt("sample", sample);
                    editor.putInt("enable_clean_cache", cleanCache ? 1
                            : 2);
                    editor.putInt("enable_report_corruption", reportCorruption ? 1 :
                            2);
                    editor.putInt("enable_history_exit_info", exitReason ? 1 :
                            2);
                    editor.putInt("enable_trace", traceException ? 1 :
                            2);
                    editor.putLong("self_recover_millis", selfRecoverTime);
                    editor.putLong("how_long_end_millis", howLongIsEnd);
                    editor.putLong("freeze_threshold_millis", freezeThreshold);
                    editor.putInt("first_start", 0);
                    editor.putInt("strict_mode", strictMode ? 1 : 2);
                    editor.putInt("enable_safe_mode", safeMode ? 1 : 2);
                    editor.putInt("enable_report_perf", trace ? 1 : 2);
                    editor.commit();
                } else {
                    if (oldStatus) {
                        // Clearing only on an on-to-off change leaves an already-off store
                        // untouched. Writing first_start again keeps the next init from treating
                        // the launch as a first start.
                        editor.clear().
                                putInt("first_start", 0).
                                commit();
                        logDebug("开关切换on->off 清理历史数据");
                    }
                }
            } catch (Throwable throwable) {
                // Errors from the config getters or preferences are logged, not thrown.
                logInfo(Log.getStackTraceString(throwable));
            }

        }
    }

    private void logDebug(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8011020)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8011020);
            return;
        }

        // debug comes from the config in init, so nothing is printed before then.
        if (debug) {
            System.out.println("LD Main:  \t\t" + message);
        }
    }

    private void logInfo(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 827656)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 827656);
            return;
        }

        // Prints every time, whatever the debug setting.
        System.out.println("LD Main:  \t\t" + message);
    }

    /**
     * Previous launch's record as read by loadLaunchState; it keeps Java defaults (0, false, null)
     * when init does not reach that step.
     */
    public static class LaunchState {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int pid;
        public long defendTime;
        public boolean exceptionOccurred;
        public String exceptionStr;
        public String reason;
        public boolean applyPatch;
        public long lastPatchTime;
        public boolean doClean;
        public long timerUpdateTime;
        public long msgPostTime;
        public String freezeDebug;
        public boolean byMetrics;
    }

    /**
     * Public entry points. The getters return -1 until init completes, except that getAliveStatus
     * returns 1 for a background main-process launch, and the setters do nothing unless init has
     * completed in the main process.
     */
    public static class ExtApi {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only MetricsManager2 can construct it, and each manager creates one in its constructor.
         */
        private ExtApi() {

        }

        public long getLaunchDuration() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15447209)) {
                return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15447209);
            }

            if (isInitialized(peekInstance())) {
                // launchTime is taken at the start of init, so this counts milliseconds from then
                // until now.
                return System.currentTimeMillis() - launchTimeOf(peekInstance());
            }
            return -1;
        }

        public int getAliveStatus() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8763871)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8763871);
            }

            // Checked before initialized, because a background launch sets alive and returns from
            // init without initializing.
            if (isAlive(peekInstance())) {
                return 1;
            }
            if (isInitialized(peekInstance())) {
                // For an initialized manager that is not alive, this yields 0.
                return isAlive(peekInstance()) ? 1 : 0;
            }
            return -1;
        }

        public synchronized void setUuid(String uuid) {
            if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, 9902212)) {
                PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, 9902212);
                return;
            }

            if (isInitialized(peekInstance()) && SystemUtils.isMainProcess(applicationOf(peekInstance()))) {
                // Both the check and this call go through the singleton, since peekInstance and
                // getInstance return the same object once it exists.
                MetricsManager2.setUuid(MetricsManager2.getInstance(), uuid);
            }
        }

        public synchronized void setUserId(String userId) {
            if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, 5445501)) {
                PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, 5445501);
                return;
            }

            if (isInitialized(peekInstance()) && SystemUtils.isMainProcess(applicationOf(peekInstance()))) {
                // Synchronized on this ExtApi object, so the four setters never run concurrently
                // with each other.
                MetricsManager2.setUserId(MetricsManager2.getInstance(), userId);
            }
        }

        public synchronized void setExitReason(String reason) {
            if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, 12054612)) {
                PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, 12054612);
                return;
            }

            if (isInitialized(peekInstance()) && SystemUtils.isMainProcess(applicationOf(peekInstance()))) {
                // Nothing is written unless init completed in the main process.
                MetricsManager2.setExitReason(MetricsManager2.getInstance(), reason);
            }
        }

        public synchronized void applyHornConfig(HornConfig reportConfig) {
            if (PatchProxy.isSupport(new Object[]{reportConfig}, this, changeQuickRedirect, 11108463)) {
                PatchProxy.accessDispatch(new Object[]{reportConfig}, this, changeQuickRedirect, 11108463);
                return;
            }

            if (isInitialized(peekInstance()) && SystemUtils.isMainProcess(applicationOf(peekInstance()))) {
                // Takes effect only in preferences; enabled and safe mode for this run stay as
                // init set them.
                MetricsManager2.applyHornConfig(MetricsManager2.getInstance(), reportConfig);
            }
        }
    }
}
