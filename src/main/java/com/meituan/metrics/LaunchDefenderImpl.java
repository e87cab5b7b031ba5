/*
 * Checks whether a newer app build is published and runs hot-patching at launch, each as a
 * blocking call with a timeout. hotFixInSafeModeSync pulls and applies patches on a TaskExecutor
 * thread and waits up to 3 seconds. applyPatchWhenLaunch applies locally stored patches and waits
 * up to 2 seconds. In both, a PatchCallback writes progress into a PatchStatus for that run, and a
 * PatchExecutorCallback clears and then reports the static patchResultMap. In a safe-mode run, the
 * PatchExecutorCallback also stores the outcome in the reporter's preferences and releases the
 * caller's latch.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.meituan.android.singleton.CallFactorySingleton;
import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpgradeOptions;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.PatchExecutorStartEndCallBack;
import com.meituan.robust.assistant.report.Robust;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Every method here first asks PatchProxy whether changeQuickRedirect supports the method's id; if
 * it does, the call is forwarded to accessDispatch and the method's own body is skipped.
 */
@Keep
public class LaunchDefenderImpl implements PatchManager {
    /**
     * Passed to each PatchProxy check in the outer class; each nested class has its own field with
     * the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Patch name -> apply result of the current patch run
    public static final ConcurrentHashMap<String, String> patchResultMap = new ConcurrentHashMap<>();

    /**
     * Returns (true, download url) only when the upgrade info has a non-empty https url, a
     * currentVersion above the installed versionCode and isUpdated set. Any other outcome,
     * including an exception, gives (false, "").
     */
    @Override
    public Pair<Boolean, String> hasNewVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11597712)) {
            return (Pair<Boolean, String>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11597712);
        }
        try {
            // This app version code is compared against info.currentVersion below and is
            // also what getVersionCode reports.
            final int version = MetricsManager.getInstance().getApplication().getPackageManager()
                    .getPackageInfo(MetricsManager.getInstance().getApplication().getPackageName(), 0).versionCode;
            // init must run before getVersionInfo below. Except for the captured version, each
            // getter reads MetricsManager's config again every time it is called.
            UpgradeManager.getInstance().init(MetricsManager.getInstance().getApplication(), new UpgradeConfig() {
                @Override
                public String getGroupName() {
                    return MetricsManager.getInstance().getConfig().getGroupName();
                }

                @Override
                public String getAppKey() {
                    return "YOUR_UPGRADE_APP_KEY";
                }

                @Override
                public RawCall.Factory getCallFactory() {
                    return CallFactorySingleton.getCallFactory("oknv");
                }

                @Override
                public String getUserId() {
                    // The user id and uuid come from the reporter's preferences and default to "0"
                    // when no value is stored.
                    return MetricsManager.getInstance().getConfig().getReporter().getPreferences().getString("user_id", "0");
                }

                @Override
                public String getUuid() {
                    return MetricsManager.getInstance().getConfig().getReporter().getPreferences().getString("uuid", "0");
                }

                @Override
                public UpgradeOptions createOptions() {
                    return new UpgradeOptions();
                }

                @Override
                public long getVersionCode() {
                    return version;
                }

                @Override
                public String getConfigUuid() {
                    return MetricsManager.getInstance().getConfig().getUuid();
                }

                @Override
                public String getExtraInfo() {
                    return "";
                }

                @Override
                public String getReportType() {
                    // Only a thrown error or a failed cast reaches the fixed default. A get that
                    // returns null is passed through as null.
                    try {
                        return (String) MetricsManager.getInstance().getConfig().getReportParams().get("babel_report_type");
                    } catch (Throwable ignore) {

                    }
                    return "meituan_platform";
                }
            });
            VersionInfo info = UpgradeManager.getInstance().getVersionInfo();
            // Example: installed 120, currentVersion 125, isUpdated true, url set gives (true,
            // url). With currentVersion 120, or isUpdated false, it gives (false, "").
            if (info != null && !TextUtils.isEmpty(info.appHttpsUrl) && version < info.currentVersion && info.isUpdated) {
                return new Pair<>(true, info.appHttpsUrl);
            }
        } catch (Throwable th) {
            // A failure in the package lookup, init or fetch is printed and falls through to
            // (false, "").
            th.printStackTrace();
        }
        return new Pair<>(false, "");
    }

    /**
     * Runs a safe-mode pull-and-apply and blocks the caller. The latch needs two counts: one from
     * the finally below and one from PatchExecutorCallback.end() in safe mode. The caller resumes
     * when both arrive or after 3 seconds, whichever comes first. It returns whatever resultHolder
     * holds at that moment, which is false if the task has not yet stored a value.
     */
    @Override
    public boolean hotFixInSafeModeSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11343559)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11343559);
        }
        try {
            // Both callbacks share this one status, so the counts PatchCallback adds are the ones
            // end() reads.
            final PatchStatus status = new PatchStatus();
            final String uuid = MetricsManager.getInstance().getConfig().getUuid();
            // The stored uuid defaults to "0". A null config uuid is passed to handlePatchSafeMode
            // as "".
            final String savedUuid = MetricsManager.getInstance().getConfig().getReporter().getPreferences().getString("uuid", "0");
            final CountDownLatch latch = new CountDownLatch(2);
            // A one-element array lets the anonymous Runnable hand its result back, because
            // captured locals must be effectively final.
            final boolean[] resultHolder = new boolean[]{false};
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        resultHolder[0] =
                                Robust.handlePatchSafeMode(
                                        MetricsManager.getInstance().getApplication(),
                                        MetricsManager.getInstance().getConfig().getGroupName(),
                                        MetricsManager.getInstance().getConfig().getAppKey(),
                                        uuid==null ? "" : uuid,
                                        0, savedUuid,"",
                                        new PatchCallback(true, status),
                                        new PatchExecutorCallback(true, latch, status));
                    } finally {
                        // This sits in finally so the count drops even if handlePatchSafeMode
                        // throws. Without it, the caller would always wait the full 3 seconds on
                        // error.
                        latch.countDown();
                    }
                }
            });
            logD("Wait Pull And Apply Patch");
            // Block at most 3 seconds for the patch to be pulled and applied
            latch.await(3, TimeUnit.SECONDS);
            // closeSafeMode runs after the wait whether the latch reached zero or timed out; the
            // boolean that await returns is ignored.
            Robust.closeSafeMode();
            return resultHolder[0];
        } catch (Throwable t) {
            // Any throwable, including an interruption of await, is swallowed here and the method
            // returns false.
            logD("Apply Patch Exception");
        }
        return false;
    }

    /**
     * Applies patches already stored on the device, in safe mode, then waits up to 2 seconds on a
     * latch of one. Both callbacks are built with the safe flag false. As a result, only per-patch
     * results reach patchResultMap, and end() sends its report without writing preferences.
     */
    @Override
    public void applyPatchWhenLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12178093)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12178093);
            return;
        }
        try {
            logD("Apply+");
            PatchStatus status = new PatchStatus();
            CountDownLatch latch = new CountDownLatch(1);
            Robust.applyPatchLocalInSafeMode(MetricsManager.getInstance().getApplication(), new PatchCallback(false, status), new PatchExecutorCallback(false, latch, status));
            latch.await(2, TimeUnit.SECONDS);
            Robust.closeSafeMode();
            logD("Apply-");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Prints to standard output with a fixed prefix, not to the Android log.
     */
    private static void logD(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, 9876274)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, 9876274);
            return;
        }
        System.out.println("LD Patch:\t\t" + str);
    }

    /**
     * Hears the start and end of one patch run. It resets the shared result map, reports the run,
     * and in safe mode records the outcome and releases the waiting caller.
     */
    static class PatchExecutorCallback implements PatchExecutorStartEndCallBack {

        public static ChangeQuickRedirect changeQuickRedirect;
        public CountDownLatch latch;
        public PatchStatus status;
        /**
         * When false, end() returns right after posting the report, so no preference is written
         * and the latch is not counted down.
         */
        public boolean safeModeCall;

        public PatchExecutorCallback(boolean safeModeCall, CountDownLatch latch, PatchStatus status) {
            if (PatchProxy.isSupport(new Object[]{new Byte(safeModeCall ? (byte) 1 : (byte) 0), latch, status}, this, changeQuickRedirect, 437611)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(safeModeCall ? (byte) 1 : (byte) 0), latch, status}, this, changeQuickRedirect, 437611);
                return;
            }
            this.status = status;
            this.latch = latch;
            this.safeModeCall = safeModeCall;
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7068853)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7068853);
                return;
            }
            // Clearing at start keeps the earlier run's per-patch entries out of this run's
            // report.
            patchResultMap.clear();
            logD("Patch Start");
        }

        @Override
        public void end() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10955534)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10955534);
                return;
            }
            try {
                logD("Patch Done");
                // The report is built on another thread, so it reads status and patchResultMap
                // when the task runs, not when end() is called.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("safeMode", String.valueOf(status.safeMode));
                        params.put("pullResult", String.valueOf(status.pullResult));
                        params.put("isNet", String.valueOf(status.isNet));
                        params.put("patchCount", String.valueOf(status.patchCount));
                        params.put("applySuccessCount", String.valueOf(status.applySuccessCount));
                        params.put("applyFailedCount", String.valueOf(status.applyFailedCount));
                        // Per-patch entries are added after the fixed keys, so a patch whose name
                        // equals a fixed key, such as "isNet", replaces that value.
                        for (Map.Entry<String, String> entry : patchResultMap.entrySet()) {
                            params.put(entry.getKey(), entry.getValue());
                        }
                        if (status.exception != null) {
                            params.put("exception", status.exception);
                        }
                        // All the data travels in params; the numeric value is always 0.0.
                        MetricsReporter.report("mobile.launch.patch", 0.0, params);
                    }
                });
                // Only the safe mode run records its result and releases the waiting caller
                if (!safeModeCall) {
                    return;
                }
                SharedPreferences.Editor editor = MetricsManager.getInstance().getConfig().getReporter().getPreferences().edit();
                // Stores 2 when no patch applied or the list did not come from the network, and 1
                // otherwise. Example: 3 successes with isNet false stores 2; 1 success with isNet
                // true stores 1.
                if (status.applySuccessCount <= 0 || !status.isNet) {
                    logD("Patch Result: Failed");
                    editor.putInt("apply_patch", 2);
                } else {
                    logD("Patch Result: Success");
                    editor.putInt("apply_patch", 1);
                }
                // commit writes synchronously and finishes before the countDown below, so the
                // released caller finds the new values in preferences.
                editor.putLong("last_patch_time", System.currentTimeMillis()).commit();
                // This is the second of the two counts that hotFixInSafeModeSync's latch waits
                // for.
                if (latch != null) {
                    latch.countDown();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Turns Robust progress events into fields of a PatchStatus and into entries in
     * patchResultMap. The constructor stamps its safe flag into the status, so status.safeMode
     * holds the value of the last PatchCallback built on it.
     */
    static class PatchCallback implements RobustCallBack {

        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean safeMode;
        public PatchStatus status;

        public PatchCallback(boolean safeMode, PatchStatus status) {
            if (PatchProxy.isSupport(new Object[]{new Byte(safeMode ? (byte) 1 : (byte) 0), status}, this, changeQuickRedirect, 1148424)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(safeMode ? (byte) 1 : (byte) 0), status}, this, changeQuickRedirect, 1148424);
                return;
            }
            this.safeMode = safeMode;
            this.status = status;
            this.status.safeMode = safeMode;
        }

        @Override
        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, 4518571)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, 4518571);
                return;
            }
            status.pullResult = result;
            // patches.size() is read only when the fetch succeeded; a failed fetch records 0
            // patches whatever list is passed.
            status.patchCount = result ? patches.size() : 0;
            status.isNet = isNet;
            logD("onPatchListFetched: " + status.patchCount);
        }

        @Override
        public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 2411067)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 2411067);
                return;
            }
            // A fetched patch is only logged here; it adds nothing to status or the result map.
            logD("onPatchFetched: " + patch.getName());
        }

        @Override
        public void onPatchApplied(boolean result, Patch patch) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 15716726)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 15716726);
                return;
            }
            // Recorded in both modes. A null name is stored under "null", and a repeated name
            // keeps only its latest result.
            if (patch != null) {
                String name = patch.getName();
                if (name == null) {
                    name = "null";
                }
                patchResultMap.put(name, String.valueOf(result));
            }
            // The success and failure counters move only in safe mode, so a non-safe run reports 0
            // for both.
            if (!safeMode) {
                return;
            }
            if (result) {
                status.applySuccessCount++;
                // Logs a fixed message for a successful apply.
                logD("补丁应用成功");
            } else {
                status.applyFailedCount++;
                // Logs a fixed message for a failed apply.
                logD("补丁应用失败");
            }
            logD("onPatchApplied: " + (patch == null ? "null" : patch.getName()));
        }

        @Override
        public void logNotify(String log, String where) {
            if (PatchProxy.isSupport(new Object[]{log, where}, this, changeQuickRedirect, 13626603)) {
                PatchProxy.accessDispatch(new Object[]{log, where}, this, changeQuickRedirect, 13626603);
                return;
            }
            // Log notices from Robust are only printed and never added to the report.
            logD(log + ", " + where);
        }

        @Override
        public void exceptionNotify(Throwable throwable, String where) {
            if (PatchProxy.isSupport(new Object[]{throwable, where}, this, changeQuickRedirect, 6904865)) {
                PatchProxy.accessDispatch(new Object[]{throwable, where}, this, changeQuickRedirect, 6904865);
                return;
            }
            // Only the latest exception is kept, as its stack trace text, and end() reports it
            // under "exception".
            status.exception = Log.getStackTraceString(throwable);
            logD("exceptionNotify : " + Log.getStackTraceString(throwable));
        }
    }

    /**
     * Holds the record of one run, written by PatchCallback and read by end()'s report task.
     * Fields stay false, 0 or null until a callback sets them.
     */
    public static class PatchStatus {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean safeMode;
        public boolean pullResult;
        public boolean isNet;
        public int patchCount;
        public int applySuccessCount;
        public int applyFailedCount;
        public String exception;
    }
}
