/*
 * Sets up app monitoring through a shared instance. init registers the local MonitorInfoProvider
 * and applies configs parsed from the JSON string in AppStore when parsing succeeds. Only after
 * that does it initialize AppMonitorManager with the application. parseConfigs turns the JSON into
 * AppMonitorConfigs and returns null for empty input or for any exception.
 */
package com.meituan.banma.terminator.monitor;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.banma.monitor.AppMonitorManager;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.bean.AppMonitorConfigs;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.sceneconfig.AppConfigModel;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorManager {

  public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The instance is created when the class loads, and getInstance always returns this field.
     */
    public static MonitorManager INSTANCE = new MonitorManager();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }


    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 16768776)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 16768776);
            return;
        }
        // The provider is set before AppMonitorManager.init, so it is already in place when that
        // init runs.
        BaseMonitorManager.getInstance().setInfoProvider(new MonitorInfoProvider());
        AppMonitorConfigs monitorConfigs = parseConfigs(AppStore.getMonitorConfig());
        // A null parse result skips applyConfigs, and this call leaves BaseMonitorManager's
        // configs unchanged.
        if (monitorConfigs != null) {
            BaseMonitorManager.getInstance().applyConfigs(monitorConfigs);
        }
        AppMonitorManager.getInstance().init(application);

    }

    public static AppMonitorConfigs parseConfigs(String json) {
        // Because parseConfigs is static, null takes the place of the instance in the PatchProxy
        // calls.
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, 15460361)) {
            return (AppMonitorConfigs) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, 15460361);
        }
        // Null or zero-length input returns null without calling the JSON parser.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            AppMonitorConfigs configs = JSON.parseObject(json, AppMonitorConfigs.class);
            // When the client config's openIOTAlg is 1, isOpenMonitor is set to 1 whatever the
            // JSON held. Any other value leaves the parsed flag as it is.
            if (AppConfigModel.getInstance().getClientConfig().openIOTAlg == 1){
                configs.isOpenMonitor = 1;
            }
            return configs;
        } catch (Exception e) {
            LogUtils2.log("MonitorManager", "parse monitor configs error:" + e.getMessage());
            return null;
        }
    }

}
