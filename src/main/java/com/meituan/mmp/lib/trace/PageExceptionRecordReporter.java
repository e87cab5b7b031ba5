/*
 * Collects context about one page of an MMP engine and, when the page is hidden or exits, sends
 * one exception-record metric unless the service launched and the page rendered. Fixed keys (app
 * id, SDK version, environment, and later the versions read from the app config) go into
 * baseParams, while setters and the report itself add per-page keys to extraParams. Callers update
 * the service and page states as loading goes on, then call reportByState, reportHide or
 * reportExit; reportInner gates the report, adds state and duration, and hands the merged map to
 * MetricsModule.
 */
package com.meituan.mmp.lib.trace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mmp.lib.api.report.MetricsModule;
import com.meituan.mmp.lib.config.ConfigUtils;
import com.meituan.mmp.lib.config.TraceConfig;
import com.meituan.mmp.lib.engine.MMPEngine;
import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.common.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageExceptionRecordReporter {
    private static final String TAG = "PageExceptionRecordReporter";

    /**
     * Per-page keys persist across reports, so a later report reuses earlier values unless they
     * are overwritten; writes go through putExtra because ConcurrentHashMap rejects null values.
     */
    public Map<String, Object> extraParams = new ConcurrentHashMap<>();
    /**
     * Set in the constructor, plus version keys added by fillVersions on the first report that
     * finds them.
     */
    public Map<String, Object> baseParams = new ConcurrentHashMap<>();
    public MMPEngine engine;
    public long startTime;
    public volatile String serviceState = "service_default";
    public volatile String pageState = "page_default";
    public boolean widget = false;
    public String foundationVersion = "";
    /**
     * 是否需要上报page exception dot
     */
    public boolean needReportException = true;
    public boolean exiting = false;
    public String servicePkgState = "";

    public PageExceptionRecordReporter(Context context, @NonNull MMPEngine engine) {
        this.engine = engine;
        baseParams.put("mmp.id", String.valueOf(engine.appId));
        baseParams.put("sdkVersion", "0.4.480");
        baseParams.put("env", MMPEnvHelper.getEnvInfo().isProdEnv() ? "prod" : "test");
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setPagePath(String pagePath) {
        putExtra("page.path", ConfigUtils.normalizePagePath(pagePath));
    }

    public void setNeedReportException(boolean reportException) {
        this.needReportException = reportException;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }

    public void setServiceState(String serviceState) {
        TraceLog.debug(TAG, "#setServiceState, ", serviceState, this);
        this.serviceState = serviceState;
    }

    public void setServicePkgState(String servicePkgState) {
        TraceLog.debug(TAG, "#setServicePkgState, ",servicePkgState, this);
        this.servicePkgState = servicePkgState;
    }

    public void setPageState(String pageState) {
        TraceLog.debug(TAG, "#setPageState, ", pageState, this);
        this.pageState = pageState;
    }

    public void setScene(String scene) {
        putExtra("scene", scene);
    }

    public void setMode(String mode) {
        putExtra("mode", mode);
    }

    public void setWidget(boolean widget) {
        this.widget = widget;
    }

    public void setPkgInstalled(String pkgType) {
        putExtra("pkgInstalled", pkgType);
    }

    public void setPkgName(String pkgName) {
        putExtra("pkgName", pkgName);
    }

    /**
     * A destroyed page, or one already flagged as exiting, reports an exit; otherwise the page is
     * only being hidden.
     */
    public void reportByState(boolean destroyed) {
        if (!exiting && !destroyed) {
            reportHide();
        } else {
            reportExit();
        }
    }

    public void reportExit() {
        reportInner(true, this.widget);
    }

    public void reportHide() {
        reportInner(false, this.widget);
    }

    private Map<String, Object> buildParams() {
        // The copy gives MetricsModule its own map; on a shared key the extra value overrides the
        // base one.
        Map<String, Object> params = new HashMap<>(baseParams);
        params.putAll(extraParams);
        return params;
    }

    private PageExceptionRecordReporter putExtra(String key, Object value) {
        // A null value is dropped rather than stored, leaving any earlier value for that key in
        // place; returning this lets reportInner chain calls.
        if (value != null) {
            this.extraParams.put(key, value);
        }
        return this;
    }

    /**
     * Priority is launch or route state, then engine readiness, then a non-empty package state,
     * else the raw serviceState. Example: serviceState "service_default", serviceReady false and
     * servicePkgState "" yield "service_default".
     */
    private String resolveServiceStage() {
        if ("service_appLaunch".equals(this.serviceState)) {
            return "service_appLaunch";
        }
        if ("service_appRoute".equals(this.serviceState)) {
            return "service_appRoute";
        }
        if (engine.serviceReady) {
            return "service_ready";
        }
        if (!TextUtils.isEmpty(servicePkgState)) {
            return servicePkgState;
        }
        return this.serviceState;
    }

    private void fillVersions() {
        // The mmpVersion key marks the versions as read; when the publish id is empty that key is
        // never stored, so the config is read again on each report.
        if (baseParams.containsKey("mmpVersion")) {
            return;
        }
        if (engine.appConfig == null || engine.appConfig.getMetaInfo() == null || engine.appConfig.getMetaInfo().mmpSdk == null) {
            return;
        }
        String mmpVersion = engine.appConfig.getMetaInfo().getPublishId();
        foundationVersion = engine.appConfig.getMetaInfo().mmpSdk.version;
        if (!TextUtils.isEmpty(mmpVersion)) {
            baseParams.put("mmpVersion", mmpVersion);
        }
        if (!TextUtils.isEmpty(foundationVersion)) {
            baseParams.put("foundationVersion", foundationVersion);
        }
    }

    private void reportInner(boolean isExit, boolean widget) {
        // Checks run in order (rollback switch, per-page flag, foundation version floor, success
        // case), and any of them ends the call without reporting.
        if (TraceConfig.isExceptionMetricsReportRollBack()) {
            TraceLog.info(TAG, "#reportInner,return by exceptionMetrixsReportRollBack");
            return;
        }
        if (!needReportException) {
            TraceLog.info(TAG, "#reportInner,return by needReportExceptionDot");
            return;
        }

        // Must precede the version check, since foundationVersion is only set here.
        fillVersions();

        if (VersionUtils.compareVersion(foundationVersion, "5.28.18") < 0) {
            TraceLog.debug(TAG, "#reportInner,return by mFoundationVersion is litter than ", "5.28.18");
            return;
        }
        // A launched service with a first-rendered or snapshot-interactive page counts as success
        // and is not reported.
        if (isServiceLaunch() && isPageRendered()) {
            TraceLog.info(TAG, "#reportInner,return by service stage success.");
            return;
        }
        // These keys are rewritten on every report, so repeated hide reports carry the latest
        // state.
        putExtra("appState", (engine.foreground ? "foreground" : "background"))
                .putExtra("operation", resolveOperation(isExit, widget))
                .putExtra("widget", String.valueOf(widget))
                .putExtra("serviceStage", resolveServiceStage())
                .putExtra("pageStage", this.pageState);
        // With a launched service, reaching here means the page did not render, so the flag marks
        // a page-only failure.
        fillOnlyPageException();
        // The duration since startTime is both the metric value and a tag in the params.
        long duration = System.currentTimeMillis() - startTime;
        putExtra("duration", duration);
        MetricsModule.report("mmp.page.exception.record.count", duration, buildParams());
    }

    private boolean isServiceLaunch() {
        return "service_appLaunch".equals(this.serviceState);
    }

    private boolean isPageRendered() {
        return "page_firstRender".equals(this.pageState)
                || "page_snapshot_interactive".equals(this.pageState);
    }

    private void fillOnlyPageException() {
        if (!isServiceLaunch()) {
            putExtra("onlyPageException", false);
        } else {
            putExtra("onlyPageException", true);
        }
    }

    /**
     * Example: isExit true and widget false give "pageExit"; isExit false and widget true give
     * "widgetHide".
     */
    private String resolveOperation(boolean isExit, boolean widget) {
        if (isExit) {
            return widget ? "widgetExit" : "pageExit";
        } else {
            return widget ? "widgetHide" : "pageHide";
        }
    }
}
