/*
 * Sends timing metrics and log lines to a monitoring client and a log writer. Callers get the
 * shared object through getInstance and call init once with a Context. init fills the static app
 * and version fields and builds the monitor. After that, recordDuration or reportMetric send a
 * metric value plus a cached set of common tags to the monitor on the caller's thread. logAsync
 * queues ReportTask objects on one background thread, and each task calls back into logMessage.
 */
package com.meituan.imgproc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dianping.monitor.i;
import com.dianping.monitor.impl.l;
import com.dianping.monitor.impl.m;
import com.dianping.networklog.Logan;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImgProcMonitor {

    public static ImgProcMonitor instance;
    public static m monitor;
    /**
     * One worker thread, so queued log tasks run one at a time in the order logAsync submitted
     * them.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();
    public static int projectId = 427;
    public static String appName;
    public static String appVersion;
    public static String sdkVersion;
    public static String libVersion;
    /**
     * Built once by getCommonTags and reused for every later report.
     */
    public static Map<String, String> tags;

    public ImgProcMonitor() {
    }

    public static ImgProcMonitor getInstance() {
        if (instance == null) {
            synchronized (ImgProcMonitor.class) {
                if (instance == null) {
                    instance = new ImgProcMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before reportMetric. The two version strings are overwritten on each call, but the
     * app name and version are looked up only while still empty, and the monitor is created only
     * once.
     */
    public void init(Context context, String libVersion, String sdkVersion) {
        ImgProcMonitor.libVersion = libVersion;
        ImgProcMonitor.sdkVersion = sdkVersion;
        appName = getAppName(context);
        appVersion = getAppVersion(context);
        if (monitor == null) {
            monitor = new m(projectId, context);
        }
    }

    synchronized private String getAppVersion(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            try {
                // If the lookup throws, the error is printed and the field stays empty, so it
                // falls back to unknown below.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appVersion == null) {
            appVersion = "unknown";
        }
        return appVersion;
    }

    synchronized private String getAppName(Context context) {
        if (TextUtils.isEmpty(appName)) {
            try {
                // Any failure here, including a label id that cannot be resolved, is printed and
                // the name falls back to unknown.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int stringId = packageInfo.applicationInfo.labelRes;
                appName = context.getResources().getString(stringId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (appName == null) {
            appName = "unknown";
        }
        return appName;
    }

    private Map<String, String> getCommonTags() {
        // Returns the cached map, so version strings passed to a later init call are not picked
        // up.
        if (tags != null) {
            return tags;
        }
        tags = new ConcurrentHashMap<>();
        tags.put("platform", "android");
        tags.put("app_name", appName);
        tags.put("app_ver", appVersion);
        tags.put("sys_ver", i.b());
        tags.put("sdk_ver", sdkVersion);
        tags.put("lib_ver",libVersion);
        return tags;
    }

    // Logan takes the log text first; the tag is prefixed and passed as the tag array
    private static void writeLog(String log, String tag) {
        // For example, the tag IMGPROC_PROCESS_TIME is written as ImgProc_IMGPROC_PROCESS_TIME.
        Logan.w(log, 3, new String[]{"ImgProc_" + tag});
    }

    public void logAsync(final String tag, final String log) {
        executor.execute(new ReportTask(log, tag));
    }

    public void reportMetric(String metricName, float metricValue, String funcName) {
        try {
            Map<String, Float> floatValues = new ConcurrentHashMap<>();
            floatValues.put(metricName, metricValue);
            // Without init, monitor is null: both send helpers return early, then the call to a()
            // below throws, and the catch prints it.
            sendFloatValues(monitor, floatValues);

            Map<String, String> stringsV = new ConcurrentHashMap<>();
            // Copies the shared tags so that adding func_name leaves the cached map unchanged.
            stringsV.putAll(getCommonTags());
            stringsV.put("func_name", funcName);
            sendStringValues(monitor, stringsV);
            monitor.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendFloatValues(l reporter, Map<String, Float> floatValues) {
        if (reporter == null || floatValues == null || floatValues.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Float> entry : floatValues.entrySet()) {
            // Each value is wrapped in a one-element list, so a map of n entries makes n calls.
            reporter.a(entry.getKey(), Collections.singletonList(entry.getValue()));
        }
    }

    private void sendStringValues(l reporter, Map<String, String> stringValues) {
        if (reporter == null || stringValues == null || stringValues.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : stringValues.entrySet()) {
            reporter.a(entry.getKey(), entry.getValue());
        }
    }

    public float totalTime = 0;
    public long count;

    public void recordDuration(String funcName, long time) {
        // Both fields are reset at the end, so count normally becomes 1 here and the block runs on
        // every call. A time of 40 gives totalTime 40, divided by 1, then 40.0 is reported and
        // both fields reset.
        count++;
        try {
            totalTime += time;
            if (count >= 1) {
                totalTime /= count;
                reportMetric("IMGPROC_PROCESS_TIME", totalTime, funcName);
                // The same value goes out as text, such as 40.0, through the background log queue.
                logAsync("IMGPROC_PROCESS_TIME", totalTime + "");
                totalTime = 0;
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logMessage(String message, String tag) {
        writeLog(message, tag);
    }
}
