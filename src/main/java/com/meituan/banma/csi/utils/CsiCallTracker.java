/*
 * Tracks one CSI request from start to result. The constructor captures the method name, caller,
 * request text, current page and a start timestamp. reportStart, reportSuccess or reportFail then
 * log the event and, when reporting is enabled, send a CSI_METHOD report built from a shared base
 * map plus a status. Success and failure reports add the time since construction, so the tracker
 * should be created when the call begins. Sampling is decided per process rather than per call,
 * and methods on the ignore list are excluded.
 */
package com.meituan.banma.csi.utils;

import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.databoard.DataBoardCore;

import java.util.Map;

/**
 * Description: 记录方法调用耗时, 生成Tag标志
 * <p/>
 */
public class CsiCallTracker {
    private static String[] ignoredMethods = {};
    /**
     * Drawn once per process in [0, 1), so every tracker shares one sampling decision. For
     * example, with a rate of 0.3, a process that drew 0.5 reports no calls, while one that drew
     * 0.2 reports all of them.
     */
    private static final double randomValue = Math.random();
    /**
     * Initialised after randomValue; read once at class load, so later rate changes need a new
     * process.
     */
    private static final double sampleRate = loadSampleRate();
    private String tag;
    private String methodName;
    private String from;

    private long startTime;
    private boolean debug;
    private String requestInfo;
    private boolean reportEnabled;

    public CsiCallTracker(@NonNull CsiRequest request) {
        // The hex identity hash tags every log line of this call, so its start and result lines
        // can be matched.
        this.tag = "[" + Integer.toHexString(hashCode()) + "]";
        this.debug = AppContext.isDebug();
        this.requestInfo = "";
        this.reportEnabled = true;
        if (request != null) {
            this.methodName = request.name;
            this.from = request.from;
            this.requestInfo = request.toString();
            // elapsedRealtime is monotonic, so elapsed values are not skewed by wall-clock
            // changes.
            this.startTime = SystemClock.elapsedRealtime();
            page = PageTracker.getCurrentPage();
            // Since randomValue is below 1, a rate of 1 or more keeps every call eligible for
            // reporting.
            if (randomValue > sampleRate) {
                reportEnabled = false;
            } else if (ignoredMethods != null && ignoredMethods.length >= 0) {
                // Name match on the request method; a match turns off reporting for this tracker
                // only.
                for (String ignoreMethod : ignoredMethods) {
                    if (TextUtils.equals(ignoreMethod, methodName)) {
                        reportEnabled = false;
                        break;
                    }
                }
            }
        }
    }

    private static double loadSampleRate() {
        return DataBoardCore.getInstance().getDouble("KEY_CSI_REPORT_SAMPLE_RATE", 1);
    }

    private String page;


    /**
     * Logging always happens; only the CSI_METHOD report depends on sampling and the ignore list.
     */
    public void reportStart() {
        Logger2.info("CSI", tag, methodName + " invoke! " + requestInfo + ", curPage=" + page);

        if (!reportEnabled) {
            return;
        }

        Map<String, Object> extraMap = buildReportMap();
        extraMap.put("status", "start");
        CsiServiceHelper.report("CSI_METHOD", extraMap);
    }

    public void reportSuccess(@Nullable Object data) {
        Logger2.info("CSI", tag, methodName + " onSuccess! data=" + describeData(data));

        if (!reportEnabled) {
            return;
        }

        Map<String, Object> extraMap = buildReportMap();
        extraMap.put("status", "success");
        // Milliseconds since construction, e.g. built at 5 000 and succeeded at 5 120 gives 120.
        extraMap.put("elapsed", SystemClock.elapsedRealtime() - startTime);
        CsiServiceHelper.report("CSI_METHOD", extraMap);
    }

    public void reportFail(CsiError error) {
        Logger2.info("CSI", tag, methodName + " onFail! " + error);

        if (!reportEnabled) {
            return;
        }

        Map<String, Object> extraMap = buildReportMap();
        extraMap.put("status", "fail");
        extraMap.put("code", error.code);
        extraMap.put("elapsed", SystemClock.elapsedRealtime() - startTime);
        CsiServiceHelper.report("CSI_METHOD", extraMap);
    }

    /**
     * A fresh map per report, so the status, code and elapsed keys of one report never carry into
     * another.
     */
    private Map<String, Object> buildReportMap() {
        Map<String, Object> methodParams = new ArrayMap<>();
        methodParams.put("method", methodName);
        methodParams.put("from", from);
        methodParams.put("page", page);
        methodParams.put("debug", debug);
        methodParams.put("device", Build.MODEL);
        methodParams.put("brand", Build.BRAND);
        return methodParams;
    }

    /**
     * Returns an empty string when JSON conversion throws WrappedException, so the success log
     * line is still written.
     */
    private String describeData(Object data) {
        String des = "";
        try {
            des = JsonUtils.toJson(data);
        } catch (WrappedException e) {
            Logger2.error("CSI", "getDes fail! " + e);
        }
        return des;
    }
}
