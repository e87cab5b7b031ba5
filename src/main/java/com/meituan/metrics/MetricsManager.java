/*
 * Supplies the default settings and helper objects for the metrics reporting code, with a getter
 * for each value so that a subclass can override it. Most getters return a fixed value or an empty
 * string. The two helper objects, the launch reporter and the patch manager, are created on first
 * request and then shared; each has its own lock, so creating one never waits on the other. Most
 * methods first ask PatchProxy whether a redirect is registered for their method id and, if so,
 * return the dispatched result instead of running their own body.
 */
package com.meituan.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MetricsManager {
    /**
     * Read by every PatchProxy.isSupport check in this class; a supported redirect replaces the
     * body of the method that made the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context appContext;
    /**
     * Volatile so that the unlocked null check in getReporter sees a fully built object once
     * another thread has assigned it.
     */
    public volatile LaunchMonitor reporter;
    public Object reporterLock;
    public volatile PatchManager patchManager;
    public Object patchLock;
    public String packageName;

    /**
     * Only stores the context and creates the two lock objects; no reporter or patch manager
     * exists until its getter is first called.
     */
    public MetricsManager(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 12987534)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 12987534);
            return;
        }
        this.reporterLock = new Object();
        this.patchLock = new Object();
        this.appContext = context;
    }

    public Map<String, String> getReportParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8390953)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8390953);
        }
        // Builds a new map on each call, so a caller can add or change entries without affecting
        // later calls. The limits are stored as strings, for example "10" and "1024".
        HashMap<String, String> pushParms = new HashMap<>();
        pushParms.put("babel_report_type", "meituan_platform");
        pushParms.put("custom_report_count_limit", "10");
        pushParms.put("custom_report_size_limit", "1024");
        pushParms.put("custom_enable_report_fork", "false");
        pushParms.put("custom_enable_report_exit", "false");
        return pushParms;
    }

    public String getPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8791468)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8791468);
        }
        // The name is taken from the Metrics singleton's application, not from appContext. If that
        // application is null the field stays empty and the next call tries again.
        if (TextUtils.isEmpty(this.packageName)) {
            Context context = Metrics.getInstance().getApplication();
            if (context != null) {
                this.packageName = context.getPackageName();
            }
        }
        return this.packageName;
    }

    public String[] getProcessNames() {
        return null;
    }

    public void init() {
    }

    public ReportConfig createConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4952508)) {
            return (ReportConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4952508);
        }
        return new ReportConfig();
    }

    public int getStringsResId() {
        return AppResources.StringResources.strings;
    }

    public int getSecureModeId() {
        return AppResources.IdResources.activity_secure_mode;
    }

    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9227857)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9227857);
        }
        return "";
    }

    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 172360)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 172360);
        }
        return "";
    }

    public boolean isDebug() {
        return false;
    }

    public LaunchMonitor getReporter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2404474)) {
            return (LaunchMonitor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2404474);
        } else if (this.reporter == null) {
            synchronized (this.reporterLock) {
                if (this.reporter == null) {
                    this.reporter = new LaunchDefendManager(this.appContext, this);
                }
            }
            return this.reporter;
        } else {
            return this.reporter;
        }
    }

    /**
     * Uses the same lazy pattern as getReporter, but under patchLock, so that building one helper
     * does not block the other.
     */
    public PatchManager getPatchManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10340335)) {
            return (PatchManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10340335);
        }
        if (this.patchManager == null) {
            synchronized (this.patchLock) {
                if (this.patchManager == null) {
                    this.patchManager = new HotFixDelegate(null);
                }
            }
        }
        return this.patchManager;
    }

    /**
     * The default level is 0 and the retry limit is 3; subclasses override these getters to change
     * them.
     */
    public int getLogLevel() {
        return 0;
    }

    public String getGroupName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6980955)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6980955);
        }
        return "group";
    }

    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3902404)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3902404);
        }
        return "";
    }

    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11044684)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11044684);
        }
        return "";
    }

    public String getUuid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8507483)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8507483);
        }
        return "";
    }

    public Map<String, String> getExtraParams() {
        return null;
    }

    public int getMaxRetryCount() {
        return 3;
    }

    public String getBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8641964)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8641964);
        }
        return "https://m3.report-host.example";
    }

    public String getCrashReportUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2392223)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2392223);
        }
        return "https://c1.report-host.example/perf/crash/";
    }
}
