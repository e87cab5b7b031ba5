/*
 * Persists one protocol version per configuration type in a shared-preferences file named
 * mutual_flow_platform. Each ConfigType code maps to its own fixed key, and reads default to 0
 * when nothing was saved. The store is created lazily on first use and then reused by both
 * getVersion and setVersion.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.banma.base.common.sharepreferences.SharePreferencesProvider;
import com.meituan.banma.databoard.SharedPrefsDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 配置类型对应协议版本的持久化
 */

public class ConfigVersionStore {
    /**
     * Lazily created by getPreferences; null until the first read or write.
     */
    public static PreferenceStore preferences;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取对应类型的协议版本
     */
    public static long getVersion(@ConfigType int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 15582683)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 15582683);
        }
        // Returns 0 for a type never saved, and ConfigTypeVersionManager caches that as version 0.
        return getPreferences().getLong(getKey(type), 0L);
    }

    /**
     * 保存对应类型的协议版本
     */
    public static void setVersion(@ConfigType int type, long version) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(version)}, null, changeQuickRedirect, 821458)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(version)}, null, changeQuickRedirect, 821458);
            return;
        }
        // Writes through the delegate; ConfigTypeVersionManager.setVersion calls loadVersions
        // afterward to refresh its map.
        getPreferences().putLong(getKey(type), version);
    }

    /**
     * synchronized so that concurrent first calls create a single delegate instead of racing on
     * the null check.
     */
    private static synchronized PreferenceStore getPreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5035706)) {
            return (PreferenceStore) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5035706);
        }
        if (preferences == null) {
            preferences = new SharedPrefsDelegate(SharePreferencesProvider.getPreferences(AppContext.getContext(), "mutual_flow_platform"));
        }
        return preferences;
    }

    private static String getKey(@ConfigType int configType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(configType)}, null, changeQuickRedirect, 9803145)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(configType)}, null, changeQuickRedirect, 9803145);
        }
        // Changing a key string makes previously saved versions unreachable, so reads for that
        // type fall back to 0.
        switch (configType) {
            case ConfigType.SIDEBAR_CONFIG:
                return "bizcommont_mutual_sidebar";
            case ConfigType.ROUTER_PARAM:
                return "bizcommont_set_router_param";
            case ConfigType.APPLICATION_CONFIG:
                return "bizcommont_app_client_config";
            case ConfigType.AIOT_CONFIG:
                return "bizcommont_aiot_config";
            case ConfigType.APP_MODULE:
                return "bizcommont_app_module";
        }
        // Any code outside the five ConfigType values maps to one shared fallback key, so such
        // types read and write the same entry.
        return "";
    }

}
