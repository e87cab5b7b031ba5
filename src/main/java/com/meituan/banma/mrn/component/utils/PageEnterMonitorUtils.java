/*
 * Reports entry into a native Activity for monitoring. reportPageEnter is the one entry point: it
 * skips a null activity, BmMRNBaseActivity instances and runs where monitoring is off. It then
 * asks the optional pageTypeResolver for a page type and, based on the answer, reports the page
 * with its URL, only logs it, or reports it as unknown. Unknown pages are filtered by an ignore
 * list and, for a second list, by a per-process random sample. Reports go out as ESData records
 * through MonitorReporter, with the device model and manufacturer attached as JSON.
 */
package com.meituan.banma.mrn.component.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.mrn.component.ui.BmMRNBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.UriParamParser;

import java.util.HashMap;

public class PageEnterMonitorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * reportUnknownPage never reports activities listed here. Matching is by exact class name.
     */
    public static final String[] ignoredActivityNames = {"com.meituan.banma.waybill.detail.WaybillDetailActivity", "com.meituan.banma.waybill.activity.WaybillDetailActivity", "com.meituan.banma.main.MainActivity", "com.meituan.banma.main.activity.MainActivity", "com.meituan.banma.splash.ui.MainSplashActivity", "com.meituan.banma.main.activity.MainSplashActivity"};
    public static final String[] mrnComponentNames = {"rn_banma_contact/contactDialog", "rn_banma_waybill/confirm_delivery", "rn_banma_zsDriderRank/Rank", "rn_banma_waybill-setting/grabSettingPage", "rn_banma_driver-sidebar/Index", "rn_banma_driver-message/MsgCenter", "rn_banma_zs-waybill-statistics/zsWaybillStatistics", "rn_banma_exception-platform/serviceList", "rn_banma_zbAccount/Home", "rn_banma_activityList/Index", "rn_banma_zb-waybill-statistics/WaybillStatisticsHome", "rn_banma_questionnaire/new-questionnairePage", "rn_banma_heatmap/heatmap", "rn_banma_zs-attendance/AttendancePageEntry", "rn_banma_zs-attendance/AttendancePage", "rn_banma_exception-platform/evidenceReportPage", "rn_banma_exception-platform/waybillOperationPage", "rn_banma_poi-guide-panel/Index", "rn_banma_contact/voiceAndSmsContactPage", "rn_banma_foul-appeal/violationList", "rn_banma_nero-1090-qiandao-20348/Default", "rn_banma_waybill-setting/residentMap", "rn_banma_zbAccount/Detail", "rn_banma_zb-grade-center-v3/GradeDetail", "rn_banma_zb-my-evaluate/Home", "rn_banma_zbAccount/Chart", "rn_banma_zb-personal-center/ZbPersonalCenter", "rn_banma_foul-appeal/violationDetail", "rn_banma_zs-my-evaluate/Home", "rn_banma_exception-platform/list"};
    /**
     * Set by outside code. While it is null, every eligible activity is reported as an unknown
     * page.
     */
    public static PageTypeResolver pageTypeResolver;
    /**
     * Drawn once per process from Math.random, from 0 inclusive to 1 exclusive, so the sample
     * decision is the same for every activity in that process.
     */
    public static final double sampleRate = Math.random();
    /**
     * Activities listed here are reported as unknown pages only in sampled processes, and their
     * reports carry a weight of 0.1 instead of 1.
     */
    public static final String[] sampledActivityNames = {"com.sankuai.xm.imui.session.SessionActivity", "com.sankuai.xm.integration.mediapreviewer.preview.PreviewActivity", "com.meituan.banma.map.taskmap.TaskMapActivity", "com.meituan.banma.waybill.coreflow.assign.assignPanel.AssignTasksPanelActivity", "com.meituan.banma.base.common.ui.dialog.TransDialogActivity", "com.meituan.banma.main.activity.ImageAdActivity", "com.meituan.banma.waybill.coreflow.directTransfer.TransferReasonActivity", "com.meituan.banma.route.UriProxyActivity", "com.meituan.banma.base.common.ui.dialog.v2.DialogFragmentHostActivity", "com.meituan.banma.smileaction.ui.activity.SmileActionForStartWorkActivity", "com.meituan.banma.smileaction.ui.activity.SmileActionForStartWorkCaptureActivity", "com.meituan.banma.smileaction.ui.activity.SmileActionForWorkingCaptureActivity", "com.meituan.banma.smileaction.ui.activity.SmileActionForWorkingActivity", "com.meituan.banma.push.PushNotifyTransActivity"};
    /**
     * Filled once at class initialization by an instance initializer. Each report serializes a
     * fresh copy of it.
     */
    public static final HashMap<String, Object> deviceInfo = new HashMap<String, Object>() {
        {
            put("deviceModel", Build.MODEL);
            put("deviceManufacturer", Build.MANUFACTURER);
        }
    };

    /**
     * Maps an activity to a numeric page type. reportPageEnter acts on 1 and 3 and treats any
     * other value as unknown.
     */
    public interface PageTypeResolver {
        int getPageType(Activity activity);
    }

    public static void reportPageEnter(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5895981)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5895981);
        } else if (isMonitorEnabled() && activity != null && !(activity instanceof BmMRNBaseActivity)) {
            try {
                // The resolver is called again for the type 3 test, so a page that is not type 1
                // costs two resolver calls.
                if (pageTypeResolver != null) {
                    if (pageTypeResolver.getPageType(activity) == 1) {
                        reportPageWithUrl(activity);
                        return;
                    } else if (pageTypeResolver.getPageType(activity) == 3) {
                        logPageEnter(activity);
                        return;
                    }
                }
                // Reached when no resolver is set or when it returns a type other than 1 or 3.
                reportUnknownPage(activity);
            } catch (Exception e) {
                Logger2.debug("PageEnterMonitorUtils", (Object) e);
            }
        }
    }

    private static void reportUnknownPage(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11123584)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11123584);
            return;
        }
        String name = activity.getClass().getName();
        if (!containsName(name, ignoredActivityNames)) {
            boolean sampled = containsName(name, sampledActivityNames);
            // Sampled activities are only reported in part of the sessions.
            if (!sampled || shouldSample()) {
                ESData monitorData = new ESData();
                monitorData.type = 5000;
                monitorData.code = 5044;
                // Time is sent in whole seconds: the synced millisecond clock is divided by 1000
                // and cast to int.
                monitorData.time = (int) (CsiServiceHelper.getSyncTimeMillis() / 1000);
                monitorData.queryField1 = name;
                // Records, as "true" or "false", whether the class name starts with the app's own
                // package prefix.
                monitorData.queryField2 = String.valueOf(name.startsWith("com.meituan.banma"));
                // The weight matches the sample: 0.1 for sampled activities, since only processes
                // whose sampleRate is at or below 0.1 send them, and 1.0 otherwise.
                monitorData.queryField3 = String.valueOf(sampled ? 0.1d : 1.0d);
                try {
                    // A copy of deviceInfo is serialized. If JSON conversion throws
                    // WrappedException, the report is still sent, without a message.
                    monitorData.message = JsonUtils.toJson(new HashMap(deviceInfo));
                } catch (WrappedException e) {
                    Logger2.debug("PageEnterMonitorUtils", (Object) e);
                }
                MonitorReporter.report(monitorData);
            }
        }
    }

    private static void reportPageWithUrl(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3127334)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3127334);
            return;
        }
        String name = activity.getClass().getName();
        // The URL comes from the intent's "url" extra and is passed through
        // UriParamParser.parseUrl when present. If the result is empty, the intent's data string
        // is used instead.
        String pageUrl = activity.getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(pageUrl)) {
            pageUrl = UriParamParser.parseUrl(Uri.parse(pageUrl));
        }
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = activity.getIntent().getDataString();
        }
        if (!TextUtils.isEmpty(pageUrl)) {
            // Colons become underscores, so "a:b:c" is sent as "a_b_c". When no URL is found,
            // queryField2 is left empty or null.
            pageUrl = pageUrl.replaceAll(":", "_");
        }
        ESData monitorData = new ESData();
        monitorData.type = 5000;
        monitorData.code = 5045;
        monitorData.time = (int) (CsiServiceHelper.getSyncTimeMillis() / 1000);
        monitorData.queryField1 = name;
        monitorData.queryField2 = pageUrl;
        // Pages with a URL are reported at full weight 1 with no sampling.
        monitorData.queryField3 = String.valueOf(1);
        try {
            monitorData.message = JsonUtils.toJson(new HashMap(deviceInfo));
        } catch (WrappedException e) {
            Logger2.debug("PageEnterMonitorUtils", (Object) e);
        }
        MonitorReporter.report(monitorData);
    }

    /**
     * Type 3 pages are only written to the info log with the activity's toString text; nothing is
     * sent to MonitorReporter.
     */
    private static void logPageEnter(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12793691)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12793691);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("reportEnterPageMMP ");
        sb.append(activity);
        Logger2.info("PageEnterMonitorUtils", sb.toString());
    }

    private static boolean shouldSample() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9209185)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9209185)).booleanValue();
        }
        // True in roughly one process out of ten, since sampleRate is uniform over 0 to 1.
        return sampleRate <= 0.1d;
    }

    private static boolean isMonitorEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12808285)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12808285)).booleanValue();
        }
        // Monitoring runs only when AppContext.isDebug() is false.
        return !AppContext.isDebug();
    }

    private static boolean containsName(String name, String[] names) {
        Object[] objArr = {name, names};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16729527)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16729527)).booleanValue();
        }
        // An empty name, or a null or empty list, never matches. Otherwise the name must equal one
        // entry exactly, with no prefix match or case folding.
        if (TextUtils.isEmpty(name) || names == null || names.length == 0) {
            return false;
        }
        for (String candidate : names) {
            if (TextUtils.equals(name, candidate)) {
                return true;
            }
        }
        return false;
    }
}
