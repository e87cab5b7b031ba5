/*
 * Guards app launches across process restarts by keeping state flags in one private
 * SharedPreferences file, so that the next process can tell whether the previous launch finished.
 * checkLastExit and prepareStartup mark a launch as in progress, and finishLaunch and onStartEnd
 * mark it done. isLastExitNormal and isCorrupted read those marks back on the following start, and
 * getFailCount keeps a per-day count of failed launches. The caller then escalates through
 * onFewFailures (reporting), onExactThreshold (cache cleaning) and onManyFailures (cleaning plus a
 * safe-mode instrumentation hook). Reports go out through sendReport on their own threads, while
 * follow-up work runs on TaskExecutor, which prepareStartup starts and finishLaunch or
 * reportCorruption stops.
 */
package com.meituan.metrics;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Every method opens with the same PatchProxy check: when PatchProxy.isSupport accepts the
 * method's numeric id, the call is forwarded through accessDispatch and the body below is skipped.
 */
public class LaunchDefendManager implements LaunchMonitor {
    /**
     * Static field shared by every PatchProxy check in this class; each method passes it together
     * with its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on the first logMessage call, so the debug flag is read only once and then cached in
     * logEnabled.
     */
    public boolean logStarted;
    /**
     * Also gates the per-file messages from deleteAndLog, which only ever runs after doClean has
     * already called logMessage and set this.
     */
    public boolean logEnabled;
    /**
     * Backed by the file "sp_lch_defend_global_unique"; getCleanExcludes adds that same name so
     * doClean never deletes the file holding this state.
     */
    public SharedPreferences prefs;
    public MetricsManager config;
    /**
     * launchBegun and launchEnded make checkLastExit and finishLaunch act only once per instance.
     */
    public volatile boolean launchBegun;
    public volatile boolean launchEnded;

    public int startCount = 0;
    public int stopCount = 0;
    public int errorCount = 0;
    public int retryCount = 0;

    public LaunchDefendManager(Context context, MetricsManager config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, this, changeQuickRedirect, 3512110)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, this, changeQuickRedirect, 3512110);
            return;
        }
        // Both arguments are required: a null context or a null config is logged and raises
        // IllegalStateException before any field is set.
        if (context == null || config == null) {
            logMessage("context is null");
            throw new IllegalStateException("context is null");
        }
        this.config = config;
        prefs = context.getSharedPreferences("sp_lch_defend_global_unique", Context.MODE_PRIVATE);
    }


    @Override
    public void clearStartState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13121984)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13121984);
            return;
        }
        int launch_stat = prefs.getInt("ever_safe_mode", 0);
        int ever_fix_by_patch = prefs.getInt("ever_fix_by_patch", 0);
        String version = config.getAppKey();
        // The default is the current version, so with no stored app_version the versions count as
        // equal. For example, on a fresh install fixResult is true, but both flags default to 0,
        // so the else branch runs.
        String savedVersion = prefs.getString("app_version", version);
        boolean fixResult = savedVersion != null && savedVersion.equals(version);
        if (fixResult && launch_stat == 1 && ever_fix_by_patch == 1) {
            logMessage("Apply Patch On Startup");
            PatchManager patchManager = MetricsManager2.getInstance().getConfig().getPatchManager();
            if (patchManager != null) {
                patchManager.applyPatchWhenLaunch();
            }
        } else {
            logMessage("Not Apply Patch On Startup");
            // When the patch path is not taken, the whole preference file is dumped to the debug
            // log instead.
            getStore();
        }
    }

    @Override
    public void recordFailCount(int failCount) {

    }

    @Override
    public void prepareStartup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1542407)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1542407);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        //defend_stat, 0 init, 1 start, 2 end
        editor.putInt("defend_stat", 1);
        // commit writes synchronously, so the mark is on disk before any startup work can crash
        // the process.
        editor.commit();

        Map<String, String> report_config = config.getReportParams();
        boolean fork = false;
        // The start report is sent only when the report params map the key to exactly the string
        // "true"; a missing map, a missing key or any other value skips it.
        if (report_config != null && "true".equals(report_config.get("custom_enable_report_fork"))) {
            fork = true;
        }

        if (fork) {
            sendReport("mobile.launch.start", 0, null, null);
        }

        // Started here because finishLaunch and reportUnfinished post their work to TaskExecutor.
        TaskExecutor.start();
        logMessage("Launch Defend Begin");
    }

    @Override
    public void onStartEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3602040)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3602040);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("defend_stat", 2);
        editor.commit();
        logMessage("Launch Defend End");
    }

    @Override
    public void reportCorruption(String exceptionStr) {
        if (PatchProxy.isSupport(new Object[]{exceptionStr}, this, changeQuickRedirect, 6080919)) {
            PatchProxy.accessDispatch(new Object[]{exceptionStr}, this, changeQuickRedirect, 6080919);
            return;
        }
        MetricsManager2.LaunchState launchState = MetricsManager2.getInstance().getLaunchState();
        // Fallback text taken from the shared launch state, with null turned into "".
        String excepStr = launchState.exceptionStr == null ? "" : launchState.exceptionStr;

//      避免覆盖
        if (!prefs.contains("corruption_time")) {
            String version = MetricsManager2.getInstance().getConfig().getAppKey();
            prefs.edit().putLong("corruption_time", System.currentTimeMillis())
                    .putString("corruption_version", version == null ? "" : version)
                    .putString("exception_str", exceptionStr == null ? excepStr : exceptionStr)
                    .commit();
        }

        Map<String, String> params = new HashMap<>();
        params.put("trace", TextUtils.isEmpty(exceptionStr) ? excepStr : exceptionStr);
        sendReport("mobile.launch.corruption", 1, params, null);

        TaskExecutor.stop();
        logMessage("Launch Defend Self Corruption");
    }

    @Override
    public boolean isCorrupted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11182923)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11182923);
        }
        long currentTime = System.currentTimeMillis();
        int defend_stat = prefs.getInt("defend_stat", 0);
        // Defaulting to now makes the elapsed time 0 when no corruption was recorded, so the
        // recovery branch cannot fire.
        long corruption_time = prefs.getLong("corruption_time", currentTime);
        long maxPeriod = prefs.getLong("self_recover_millis", Long.MAX_VALUE);

        if (MetricsManager2.getInstance().isStarted()) {
            // Once MetricsManager2 has started, the stored self_recover_millis (default
            // Long.MAX_VALUE, meaning no recovery) is replaced by the value from the live config.
            maxPeriod = config.createConfig().getMaxCacheSize();
        }

        String curVer = config.getAppKey();
        String fixup = prefs.getString("corruption_version", "");
        // With the "" default, a missing corruption_version matches only an empty app key.
        boolean recover = fixup.equals(curVer);

        if (currentTime - corruption_time > maxPeriod && !recover) {
            prefs.edit().remove("corruption_time").remove("corruption_version").commit();
            sendReport("mobile.launch.recover", 0, null, null);
            return false;
        }

        return defend_stat == 1;
    }

    @Override
    public void checkLastExit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9616969)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9616969);
            return;
        }
        if (!launchBegun) {
            launchBegun = true;
            SharedPreferences.Editor editor = prefs.edit();
            //0 init, 1:launch 2:end
            editor.putInt("launch_stat", 1);
            editor.commit();
            logMessage("Launch Begin");
        }
    }

    @Override
    public void finishLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2874041)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2874041);
            return;
        }
        if (!launchEnded) {
            launchEnded = true;
            try {
                SharedPreferences.Editor editor = prefs.edit();
                // Clears the daily failure count. Removing lch_last_exp_time below makes the next
                // getFailCount treat its failure as the first one of a new day window.
                editor.putInt("launch_exp_count", 0);
                editor.putInt("launch_stat", 2);
                //defend_stat, 0 init, 1 start, 2 end
                editor.putInt("defend_stat", 2);

                editor.putInt("now_in_safe_mode", 2);
                editor.remove("lch_last_exp_time");
                String version = config.getAppKey();
                String old_version = prefs.getString("app_version", "");
                // Also true when no version was stored yet, because of the "" default. A version
                // change resets both safe-mode flags to 2, which turns off the patch path in
                // clearStartState for the new version.
                if (old_version != null && !old_version.equals(version)) {
                    editor.putInt("ever_safe_mode", 2);
                    editor.putString("app_version", version == null ? "" : version);
                    editor.putInt("ever_fix_by_patch", 2);
                }

                // Because this put comes after the version block on the same editor, a pending
                // apply_patch == 1 still leaves ever_fix_by_patch at 1, even on a version change.
                boolean apply_patch = prefs.getInt("apply_patch", 0) == 1;
                if (apply_patch) {
                    editor.putInt("ever_fix_by_patch", 1);
                }
                editor.putInt("apply_patch", 2);

                editor.putInt("unknown_reason_exit_count", 0);
                editor.commit();

                MetricsManager2.LaunchState launchState = MetricsManager2.getInstance().getLaunchState();
                launchState.exceptionStr = "Launch End";
                launchState.freezeDebug = "Launch End";
            } catch (Throwable t) {
                // The retry writes only the keys that mark the launch finished and reset the
                // failure counters.
                System.out.println("LD Launch End Exception");
//       寄希望于再执行一次
                try {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("launch_exp_count", 0);
                    editor.putInt("launch_stat", 2);
                    editor.putInt("unknown_reason_exit_count", 0);
                    editor.commit();
                    System.out.println("LD Launch End Retry");
                } catch (Throwable retryError) {
                    retryError.printStackTrace();
                }
            }

            // The fixup reports are queued on TaskExecutor before it is stopped below.
            if (MetricsManager2.getInstance().getLaunchState().applyPatch) {
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("from", "secureMode");
                        params.put("use_patch", "1");
                        sendReport("mobile.launch.fixup", 0, params, null);
                    }
                });
            }
            if (MetricsManager2.getInstance().getLaunchState().doClean) {
                TaskExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("from", "cleanCache");
                        sendReport("mobile.launch.fixup", 0, params, null);
                    }
                });
            }
            // nextInt(100) returns 0..99, so the default of 100 reports every launch, 0 never, and
            // 30 about 30% of launches.
            int sample = prefs.getInt("sample", 100);
            if (new Random().nextInt(100) < sample) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("sample", String.valueOf(sample));
                sendReport("mobile.launch.enable", 1, params, null);
            }

            TaskExecutor.stop();
            logMessage("Launch End");
        }
    }

    @Override
    public boolean isLastExitNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3048155)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3048155);
        }
        return prefs.getInt("launch_stat", 0) != 1;
    }

    /**
     * The stored strict_mode (0 default, 1 true, 2 false) decides only before MetricsManager2 has
     * started; after start, or when it is 0, the live config decides.
     */
    private boolean isStrictMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3686216)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3686216);
        }
        int type = prefs.getInt("strict_mode", 0);
        if (!MetricsManager2.getInstance().isStarted() && type != 0) {
//            0:default, 1: true, 2: false
            return type == 1;
        }
        return config.createConfig().isSupported();
    }

    /**
     * Reports a freeze when the gap between the launch state's timerUpdateTime and msgPostTime is
     * longer than the threshold but shorter than 30 minutes. Any exception counts as no freeze.
     */
    private boolean isFreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2457476)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2457476);
        }
        try {
            long freezeThreshold = MetricsManager2.getInstance().getConfig()
                    .getReporter()
                    .getPreferences()
                    .getLong("freeze_threshold_millis", MetricsManager2.getInstance().getConfig().createConfig().getReportTimeout());
//          5s 阈值
            freezeThreshold = Math.max(freezeThreshold, 5000);
            MetricsManager2.LaunchState launchState = MetricsManager2.getInstance().getLaunchState();
            boolean freeze = (launchState.timerUpdateTime - launchState.msgPostTime) > freezeThreshold;
//            加阈值，30分钟以上的都不管
            freeze &= (launchState.timerUpdateTime - launchState.msgPostTime) < 30 * 60 * 1000;
            logMessage("freeze: " + freeze);
            return freeze;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public int getFailCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11431415)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11431415);
        }
        int failCount = prefs.getInt("launch_exp_count", 0);
        MetricsManager2.LaunchState launchState = MetricsManager2.getInstance().getLaunchState();
        SharedPreferences.Editor editor = prefs.edit();

        boolean exceptionOccurred = launchState.exceptionOccurred;
        String reason = launchState.reason == null ? "" : launchState.reason;
        boolean freeze = isFreeze();

        // In strict mode, an exit with no exception, no "anr" or "crash" reason and no freeze is
        // counted only in unknown_reason_exit_count, and the daily count is returned unchanged.
        if (isStrictMode() && !exceptionOccurred && !reason.equalsIgnoreCase("anr") && !reason.equalsIgnoreCase("crash") && !freeze) {
            int unknown_reason_exit_count = prefs.getInt("unknown_reason_exit_count", 0) + 1;
            editor.putInt("unknown_reason_exit_count", unknown_reason_exit_count).commit();
//          record fail count don't need to add
            return failCount;
        }
        failCount += 1;
        long now = System.currentTimeMillis();
        long offset = prefs.getLong("lch_last_exp_time", now);
        // The default equals now only when the key is missing, which marks the first failure and
        // stores the start of the day window.
        if (offset == now) {
//        first
            editor.putLong("lch_last_exp_time", now).putInt("launch_exp_count", failCount);
        } else if (SystemUtils.isSameDay(offset, now)) {
//             same day
            editor.putInt("launch_exp_count", failCount);
        } else {
//             not same day
            editor.putLong("lch_last_exp_time", now).putInt("launch_exp_count", 1);
            failCount = 1;
        }
        editor.commit();

        logMessage("Exception Count " + failCount);
        return failCount;
    }

    @Override
    public void onFewFailures(int failCount) {
        if (PatchProxy.isSupport(new Object[]{failCount}, this, changeQuickRedirect, 152855)) {
            PatchProxy.accessDispatch(new Object[]{failCount}, this, changeQuickRedirect, 152855);
            return;
        }

        MetricsManager2.LaunchState launchState = MetricsManager2.getInstance().getLaunchState();
        // isFreeze is evaluated only when the reason is "other", because of short-circuiting.
        boolean freeze = "other".equals(launchState.reason) && isFreeze();
        if ("other".equals(launchState.reason) && !freeze) {
            reportUnfinished();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("exit_count", failCount + "");
            params.put("launch_type", "normal");
            if (freeze) {
                params.put("reason", "anr");
                params.put("sub_reason", "freeze");
                params.put("freeze_debug", launchState.freezeDebug);
            }
            sendReport("mobile.launch.exception", failCount, params, null);

            boolean enableReportPerf = prefs.getInt("enable_report_perf", 0) == 1;
            if (enableReportPerf) {
                // Perf reporting needs enable_report_perf == 1 and by_metrics != 1, and only crash
                // (sent as "crash") and anr (sent as "watchdog") reasons are sent.
                boolean send = prefs.getInt("by_metrics", 0) != 1;
                if (send) {
                    if (TextUtils.equals("crash", launchState.reason)) {
                        MetricsReporter.reportPerf("crash", launchState.exceptionStr);
                    } else if (TextUtils.equals("anr", launchState.reason)) {
                        MetricsReporter.reportPerf("watchdog", launchState.exceptionStr);
                    }
                }
            } else {
                logMessage("not enable report to perf");
            }
        }
    }

    /**
     * Below API level R, getHistoricalProcessExitReasons is unavailable, so a plain unfinish
     * report is sent; from R on, the exit history is checked on TaskExecutor.
     */
    private void reportUnfinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2221781)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2221781);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            sendReport("mobile.launch.unfinish", 0, null, null);
        } else {
            TaskExecutor.post(checkExitInfoTask);
        }
    }

    /**
     * Runs only when enable_history_exit_info == 1, so on API R and above nothing is sent
     * otherwise. It asks for up to 5 exit records for the launch state's pid and classifies only
     * the first record whose process name matches the current process, then returns. If records
     * exist but none match, nothing is sent, and any Throwable is swallowed.
     */
    public Runnable checkExitInfoTask = new Runnable() {
        @Override
        public void run() {
            Context context = MetricsManager2.getInstance().getApplication();
            boolean checkExits = prefs.getInt("enable_history_exit_info", 0) == 1;
            if (checkExits && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    int selfPid = MetricsManager2.getInstance().getLaunchState().pid;
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ApplicationExitInfo> exitInfoList = am.getHistoricalProcessExitReasons(context.getPackageName(), selfPid, 5);
                    if (!exitInfoList.isEmpty()) {
                        String appPro = SystemUtils.getProcessName(context);
                        for (ApplicationExitInfo item : exitInfoList) {
                            if (TextUtils.equals(appPro, item.getProcessName())) {
                                int reason = item.getReason();
                                Map<String, String> params = new HashMap<>();
                                String desc = item.getDescription();
                                params.put("pss", String.valueOf(item.getPss()));
                                params.put("description", desc == null ? "" : desc);
                                params.put("exit_reason", String.valueOf(item.getReason()));
                                params.put("importance", String.valueOf(item.getImportance()));
                                params.put("status", String.valueOf(item.getStatus()));
                                params.put("timestamp", String.valueOf(item.getTimestamp()));
                                switch (reason) {
                                    // Exits the user or the app itself asked for count as ordinary
                                    // exits, not exceptions.
                                    case ApplicationExitInfo.REASON_USER_REQUESTED:
                                    case ApplicationExitInfo.REASON_USER_STOPPED:
                                    case ApplicationExitInfo.REASON_EXIT_SELF:
                                        sendReport("mobile.launch.exit", 0, params, null);
                                        return;
                                    case ApplicationExitInfo.REASON_LOW_MEMORY:
                                    case ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE:
                                    case ApplicationExitInfo.REASON_DEPENDENCY_DIED:
                                    case ApplicationExitInfo.REASON_CRASH_NATIVE:
                                    case ApplicationExitInfo.REASON_SIGNALED:
                                    case ApplicationExitInfo.REASON_INITIALIZATION_FAILURE:
                                    case ApplicationExitInfo.REASON_OTHER:
                                        sendReport("mobile.launch.exception", 0, params, null);
                                        return;
                                    default:
                                        sendReport("mobile.launch.unfinish", 0, params, null);
                                        return;
                                }
                            }
                        }
                    } else {
                        sendReport("mobile.launch.unfinish", 0, null, null);
                    }
                } catch (Throwable t) {
//           do nothing
                }
            }
        }
    };

    @Override
    public void onExactThreshold(int failCount) {
        if (PatchProxy.isSupport(new Object[]{failCount}, this, changeQuickRedirect, 11418787)) {
            PatchProxy.accessDispatch(new Object[]{failCount}, this, changeQuickRedirect, 11418787);
            return;
        }
        logMessage("Clean Cache ...");
        doClean();
        Map<String, String> params = new HashMap<>();
        params.put("exit_count", failCount + "");
        params.put("launch_type", "cleanCache");
        sendReport("mobile.launch.exception", failCount, params, null);
    }


    @Override
    public void finishStartup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2764927)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2764927);
            return;
        }
        if (prefs.getInt("clean_done", 0) == 2) {
            logMessage("Try Clean Because Last Not Complete");
            doClean();
            Map<String, String> params = new HashMap<>();
            params.put("launch_type", "clean_again");
            sendReport("mobile.launch.exception", 0, params, null);
        }
    }


    @Override
    public void onManyFailures(int failCount) {
        if (PatchProxy.isSupport(new Object[]{failCount}, this, changeQuickRedirect, 4960466)) {
            PatchProxy.accessDispatch(new Object[]{failCount}, this, changeQuickRedirect, 4960466);
            return;
        }
        boolean enableSafeMode = prefs.getInt("enable_safe_mode", 0) == 1;
        if (!enableSafeMode) {
            logMessage("not enable enter safe mode");
            return;
        }
        doClean();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ever_safe_mode", 1);
        editor.putInt("now_in_safe_mode", 1);
        editor.commit();
        Map<String, String> params = new HashMap<>();
        params.put("exit_count", String.valueOf(failCount));
        params.put("launch_type", "safeMode");
        sendReport("mobile.launch.exception", 0, params, null);
        try {
            Application application = MetricsManager2.getInstance().getApplication();
            if (!ArbiterHook.isReady()) {
                ArbiterHook.injectInstrumentationHook(application);
            }
            if (ArbiterHook.isReady()) {
                ArbiterHook.addMTInstrumentation(new MTInstrumentation());
                MetricsManager2.getInstance().setSafeMode(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        logMessage("Safe Mode, Failed Count:" + failCount);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5995385)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5995385);
            return;
        }

        MetricsManager2.getInstance().getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        TaskExecutor.postDelayed(new ActivityLifecycleListener(), 10000L);
    }


    /**
     * Returns the configured process names followed by this class's preference file name, so the
     * array is one longer than the list. Example: ["a","b"] gives
     * ["a","b","sp_lch_defend_global_unique"], and a null list gives just the file name.
     */
    private String[] getCleanExcludes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2080138)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2080138);
        }
        int size;
        String[] processNames = config.getProcessNames();
        if (processNames == null) {
            size = 1;
        } else {
            size = processNames.length + 1;
        }
//      留一个
        String[] excluded = new String[size];
        // The loop runs size - 1 times, so processNames is never read when it is null.
        for (int i = 0; i < size - 1; i++) {
            excluded[i] = processNames[i];
        }
        excluded[size - 1] = "sp_lch_defend_global_unique";
        return excluded;
    }

    /**
     * Walks dir recursively and submits each file for deletion on the executor; directories
     * themselves are kept. An exclude matches by substring of the absolute path, so a matching
     * directory is skipped whole and any path merely containing an excluded name survives. A null
     * dir, an unreadable listing or a null executor deletes nothing.
     */
    private void cleanDirectory(File dir, String[] excluded, ExecutorService executor) {
        if (PatchProxy.isSupport(new Object[]{dir, excluded, executor}, this, changeQuickRedirect, 6629438)) {
            PatchProxy.accessDispatch(new Object[]{dir, excluded, executor}, this, changeQuickRedirect, 6629438);
            return;
        }
        if (dir == null) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        boolean contains = false;
                        if (excluded != null && excluded.length > 0) {
                            String path = file.getAbsolutePath();
                            for (String item : excluded) {
                                if (path.contains(item)) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        if (!contains) {
                            cleanDirectory(file, excluded, executor);
                        }
                    } else {
                        boolean contains = false;
                        if (excluded != null && excluded.length > 0) {
                            String path = file.getAbsolutePath();
                            for (String item : excluded) {
                                if (path.contains(item)) {
                                    contains = true;
                                    break;
                                }
                            }
                        }
                        if (!contains) {
                            if (executor != null) {
                                executor.submit(new FileDeleteTask(this, file));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static nested task that carries the manager so the pool thread can call its private
     * deleteAndLog.
     */
    private static class FileDeleteTask implements Runnable {
        private File file;
        private LaunchDefendManager manager;

        public FileDeleteTask(LaunchDefendManager manager, File file) {
            this.manager = manager;
            this.file = file;
        }

        @Override
        public void run() {
            manager.deleteAndLog(file);
        }
    }

    private void deleteAndLog(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, 4146)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, 4146);
            return;
        }
        boolean delete = file.delete();
        if (logEnabled) {
            logMessage((delete ? "Delete > " : "Failed Delete > ") + file.getAbsolutePath());
        }
    }

    /**
     * Deletes files under the app data directory and the external files directory, except excluded
     * paths. Before start the switch is enable_clean_cache; after start the live config decides.
     */
    private void doClean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13459161)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13459161);
            return;
        }
        logMessage("Do Clean Start");
        Context context = MetricsManager2.getInstance().getApplication();
        boolean enableClean = prefs.getInt("enable_clean_cache", 0) == 1;
        if (MetricsManager2.getInstance().isStarted()) {
            enableClean = config.createConfig().isReportEnabled();
        }
        if (!enableClean) {
            return;
        }
        // clean_done is set to 2 before any deletion and changed to 1 only after every task has
        // finished, so an interrupted or killed clean is retried by finishStartup.
        prefs.edit().putInt("clean_done", 2).putInt("do_clean", 1).commit();
        // One deletion thread per available processor.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        File data = new File(context.getApplicationInfo().dataDir);
        File files = context.getExternalFilesDir(null);
        String[] excluded = getCleanExcludes();
        cleanDirectory(data, excluded, executor);
        cleanDirectory(files, excluded, executor);
        executor.shutdown();
        try {
//          不设超时
            if (executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS)) {
                prefs.edit().putInt("clean_done", 1).commit();
                logMessage("Do Clean Done");
            } else {
                logMessage("Do Clean Interrupt");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; clean_done stays at 2.
            Thread.currentThread().interrupt();
            logMessage("Do Clean Interrupt.");
        }
    }

    @Override
    public void getStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2218612)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2218612);
            return;
        }
        logMessage("--------Dump Begin--------");
        logMessage(prefs.getAll().toString());
        logMessage("--------Dump End--------");
    }

    @Override
    public void sendReport(final String name, final int value,
                           final Map<String, String> params, final CountDownLatch latch) {
        if (PatchProxy.isSupport(new Object[]{name, value, params, latch}, this, changeQuickRedirect, 15518052)) {
            PatchProxy.accessDispatch(new Object[]{name, value, params, latch}, this, changeQuickRedirect, 15518052);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> reportParams = new HashMap<>();
                if (params != null && !params.isEmpty()) {
                    reportParams.putAll(params);
                }
                MetricsReporter.report(name, value, reportParams);
                if (latch != null) {
                    latch.countDown();
                }
            }
        }).start();
    }

    @Override
    public SharedPreferences getPreferences() {
        return prefs;
    }

    /**
     * Prints only when MetricsManager2 was in debug mode at the first call.
     */
    private void logMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 15396213)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 15396213);
            return;
        }
        if (!logStarted) {
            logStarted = true;
            logEnabled = MetricsManager2.getInstance().isDebug();
        }
        if (logEnabled) {
            System.out.println("LD Stage:\t\t" + msg);
        }
    }
}
