/*
 * Keeps an in-memory map from configuration type to protocol version, backed by
 * ConfigVersionStore. A static initializer picks which types are tracked when a Function
 * registered under booster.enable allows it, and setConfigTypes loads their saved versions into
 * the map. setVersion writes through to the store, reloads the whole map and broadcasts a
 * version-changed intent within this app, while getVersion reads only the map. The tracked type
 * list is static and shared, and the map belongs to the singleton.
 */
package com.meituan.banma.bizcommon.configdispatcher;

import android.arch.core.util.Function;
import android.content.Intent;
import android.util.SparseArray;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseEventPoster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务配置类型及对应版本管理类
 */

public class ConfigTypeVersionManager extends BaseEventPoster {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    public static volatile ConfigTypeVersionManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    // 配置类型 及其对应的协议版本
    public SparseArray<Long> versions;
    /**
     * Types whose versions loadVersions pulls into versions; static and shared by every instance,
     * and null until setConfigTypes runs.
     */
    public static List<Integer> configTypes;

    static {
        // Only the first Function found under this key is consulted; if none is found the error is
        // logged and configTypes stays null, so loadVersions does nothing and getVersion returns
        // null for every type.
        List autoInjects = ServiceLoader.load(Function.class, "booster.enable");
        if (autoInjects == null || autoInjects.isEmpty()) {
            Logger2.error("ConfigTypeVersionManager", new Throwable("can not find impl"));
        } else {
            Function enable = (Function) autoInjects.get(0);
            // Any result other than Boolean.TRUE leaves the type list unset.
            if (enable.apply(null) == Boolean.TRUE) {
                // appType 1 tracks four types without ROUTER_PARAM, and any other value adds
                // ROUTER_PARAM for five; calling getInstance here creates the singleton during
                // class initialization.
                if (AppConstants.appType == 1) {
                    List<Integer> cfgTypes = new ArrayList<Integer>() {{
                        add(ConfigType.APPLICATION_CONFIG);
                        add(ConfigType.SIDEBAR_CONFIG);
                        add(ConfigType.AIOT_CONFIG);
                        add(ConfigType.APP_MODULE);
                    }};
                    ConfigTypeVersionManager.getInstance().setConfigTypes(cfgTypes);
                    Logger2.info("ConfigTypeVersionManager", "auto inject crowdsource configs");
                } else {
                    List<Integer> cfgTypes = new ArrayList<Integer>() {{
                        add(ConfigType.APPLICATION_CONFIG);
                        add(ConfigType.SIDEBAR_CONFIG);
                        add(ConfigType.ROUTER_PARAM);
                        add(ConfigType.AIOT_CONFIG);
                        add(ConfigType.APP_MODULE);
                    }};
                    ConfigTypeVersionManager.getInstance().setConfigTypes(cfgTypes);
                    Logger2.info("ConfigTypeVersionManager", "auto inject homebrew configs");
                }
            }
        }
    }

    public ConfigTypeVersionManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 738714)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 738714);
            return;
        }
        // SparseArray keys on plain ints; it is filled only by loadVersions.
        versions = new SparseArray();
    }

    public static ConfigTypeVersionManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11410176)) {
            return (ConfigTypeVersionManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11410176);
        }
        if (instance == null) {
            synchronized (ConfigTypeVersionManager.class) {
                if (instance == null) {
                    instance = new ConfigTypeVersionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置配置类型，及其对应的协议版本
     *
     * @param type    @ConfigType
     */
    public void setVersion(int type, long version) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(version)}, this, changeQuickRedirect, 14199775)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(version)}, this, changeQuickRedirect, 14199775);
            return;
        }
        // 持久化 跟新
        ConfigVersionStore.setVersion(type, version);
        // The reload rereads every tracked type from the store, so the map gets the new value only
        // if type is in configTypes: with appType 1, setVersion(ROUTER_PARAM, 7) saves 7 but
        // getVersion(ROUTER_PARAM) still returns null.
        loadVersions();
        // 发布版本变更
        Intent versionChanged = new Intent("bizcommon_action_config_version_changed");
        // setPackage limits delivery to receivers in this app's own package; the intent carries no
        // extras, so listeners must call getVersion to learn the new value.
        versionChanged.setPackage(AppContext.getContext().getPackageName());
        AppContext.getContext().sendBroadcast(versionChanged);
    }

    /**
     * 获取指定的协议版本
     *
     * @param type @ConfigType
     */
    public Long getVersion(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 14628219)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 14628219);
        }
        // Returns null, not 0, for a type never loaded, so callers unboxing to long must check for
        // null first.
        return versions.get(type);
    }

    public void setConfigTypes(List<Integer> configTypes) {
        if (PatchProxy.isSupport(new Object[]{configTypes}, this, changeQuickRedirect, 9672976)) {
            PatchProxy.accessDispatch(new Object[]{configTypes}, this, changeQuickRedirect, 9672976);
            return;
        }
        // Replaces the static list for every user of the class, then loads versions right away so
        // getVersion is ready on return.
        ConfigTypeVersionManager.configTypes = configTypes;
        loadVersions();
    }


    public void loadVersions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13559519)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13559519);
            return;
        }
        // With a null or empty list the map is left as it was.
        if (configTypes == null || configTypes.isEmpty()) {
            return;
        }

        // Each Integer is unboxed and widened to long, then narrowed back to int for the key;
        // append replaces an existing entry, so repeated loads refresh values instead of
        // duplicating them, and a type never saved loads as 0.
        for (long configType : configTypes) {
            versions.append((int) configType, ConfigVersionStore.getVersion((int) configType));
        }
        Logger2.info("ConfigTypeVersionManager", "location config type:version = " + versions.toString());
    }
}
