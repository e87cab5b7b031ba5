/*
 * Holds the monitoring switches and limits for the scene named "scene_client_config", with
 * defaults set in the constructor for when nothing overrides them. Each int switch reads as on
 * only when it equals exactly 1. The schedule and alarm values come from the nested
 * AppMonitorConfigs and fall back to an empty list and 300 when it is null.
 * MonitorSceneConfigModel hands out instances, and the CAT interceptors call isCatEnable on it for
 * every request.
 */
package com.meituan.banma.monitor.data;

import android.support.annotation.NonNull;

import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class MonitorClientConfig extends BaseSceneConfig {
    /**
     * Shared by every PatchProxy guard in this class: when a patch claims a method, the call goes
     * to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int monitorListenerOpen;
    public int monitorReportRaptorOpen;
    public int catEnable;
    public int encryptMonitorDb;
    public int maxSingleDataSizeKb;
    public int monitorCommonTagsOptDegrade;

    public AppMonitorConfigs appMonitorConfigs;

    public MonitorClientConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch takes over the constructor, none of the defaults below are set, so every
        // field stays at Java's zero or null and every switch reads as off.
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 9049210)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 9049210);
            return;
        }
        // The defaults turn every switch on except monitorCommonTagsOptDegrade, and set the
        // single-data limit to 1800 KB.
        this.monitorListenerOpen = 1;
        this.monitorReportRaptorOpen = 1;
        this.catEnable = 1;
        this.encryptMonitorDb = 1;
        this.maxSingleDataSizeKb = 1800;
        this.monitorCommonTagsOptDegrade = 0;
    }

    public boolean isReportScheduleEnable() {
        // Both the nested config and its flag must be present, and the flag must be exactly 1; a
        // value such as 2 reads as off.
        return this.appMonitorConfigs != null && this.appMonitorConfigs.reportScheduleEnable == 1;
    }

    public boolean isReportRaptorEnable() {
        return this.monitorReportRaptorOpen == 1;
    }

    public boolean isCatEnable() {
        return this.catEnable == 1;
    }

    public boolean isEncryptDb() {
        return this.encryptMonitorDb == 1;
    }

    public List<Integer> getReportSchedule() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 13218711)) {
            return (List) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 13218711);
        } else if (this.appMonitorConfigs != null) {
            return this.appMonitorConfigs.reportSchedule;
        } else {
            return Collections.emptyList();
        }
    }

    public int getReportAlarmPlusInterval() {
        // The 300 applies only when the nested config is absent; a nested config holding 0 returns
        // 0.
        return this.appMonitorConfigs != null ? this.appMonitorConfigs.reportAlarmPlusInterval : 300;
    }

    @Override
    @NonNull
    public String getSceneName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 5399663)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 5399663);
        }
        return "scene_client_config";
    }
}
