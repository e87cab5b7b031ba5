/*
 * Declares the bundle-management settings (cleanup interval, storage threshold, block lists and
 * feature switches) in ConfigStore and reads them back. Creating the class's static instance runs
 * the constructor, which builds one ConfigOptions from the current environment and common config.
 * It then registers every key with a type, a default and a description under the namespace
 * "mrn_bundle_manage_config_android". Each getter fetches its key from ConfigStore.instance, so a
 * getter's key string must match its registered key exactly. Two numeric getters clamp the stored
 * value, and the two list getters turn a null result into an empty list.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.config.EnvironmentConfig;
import com.meituan.android.mrn.config.MrnCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BundleManageConfig {
    /**
     * When PatchProxy.isSupport reports a patch for a method's id through this field,
     * accessDispatch runs the replacement and the method's own body is skipped; every method in
     * this class begins with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built eagerly when the class is initialized, so the constructor's registrations run once, on
     * first use of the class, before any getter is called on this instance.
     */
    public static BundleManageConfig instance = new BundleManageConfig();

    public BundleManageConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1872132)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1872132);
            return;
        }
        // One options object is shared by every registration and reflects the environment and
        // common config as read at this moment; later changes to them do not affect keys already
        // registered here.
        ConfigOptions options = createConfig();
        // Default 7 matches the fallback that getTimeInterval applies to non-positive values.
        register("time_interval", long.class, 7L, "清理间隔", options);
        register("block_list", new TypeToken<List<String>>() {
        }.getType(), new ArrayList<>(), "清理白名单", options);
        // Registered default is 0, but getStorageThreshold raises anything up to 120 to 120, so
        // the effective default is 120.
        register("storage_threshold", long.class, 0L, "清理阈值", options);
        register("should_manage_storage", boolean.class, false, "是否开启包内存治理", options);
        register("should_report_manage", boolean.class, false, "是否开启包管理上报", options);
        register("lfls_block_list", new TypeToken<List<String>>() {
        }.getType(), new ArrayList<>(), "低频低存储清理白名单", options);
        register("enable_one_touch_clean", boolean.class, true, "是否支持一键清理包", options);
        register("enable_new_lru", boolean.class, true, "是否开启新的LRU清理包", options);
        register("enable_one_touch_clean_dir_files", boolean.class, true, "一键清理包，是否开启按文件目录清理包", options);
        register("enable_manager_duration_dir_files", boolean.class, true, "Duration清理包，是否开启按文件目录清理包", options);
        register("enable_manager_maxsize_dir_files", boolean.class, true, "Maxsize，是否开启按文件目录清理包", options);
        register("disable_lfls_preload", boolean.class, false, "低频低存储用户或存储敏感用户是否可预加载", options);
        register("enable_check_bundle_valid", boolean.class, true, "加载包时是否检验包的有效性", options);
        register("enable_clean_low_version_bundle_opt", boolean.class, false, "是否允许开启清理低版本bundle优化", options);
        register("enableReportBundleRelation", boolean.class, true, "是否允许上报主子包关系", options);
        register("enableMultiVersionReport", boolean.class, true, "是否允许多版本共存埋点上报", options);
        register("enableCIPCleanBeforeReport", boolean.class, true, "是否允许存储组调用清理包方法", options);
        // This key has a dotted prefix and mixed case unlike the others; isRollbackPikeFeature
        // must use this exact string to read it.
        register("MRNCommon.rollbackPikeFeature", boolean.class, false, "回滚接收Pike消息能力", options);
    }

    /**
     * Adds the fixed namespace so the constructor only supplies key, type, default, description
     * and the shared options.
     */
    private void register(String key, Type type, Object defaultValue, String desc, ConfigOptions options) {
        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc, options}, this, changeQuickRedirect, 14422967)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc, options}, this, changeQuickRedirect, 14422967);
            return;
        }
        ConfigStore.register(key, type, defaultValue, "mrn_bundle_manage_config_android", desc, options);
    }

    /**
     * 清理包黑名单
     */
    public List<String> getBlockList() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7135565)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7135565);
        }
        // Read as the List<String> type registered for this key; a null result is replaced below.
        List<String> result = ConfigStore.instance.get("block_list");
        if (result == null) {
            // A new empty list on each call, so callers can iterate without a null check, but
            // anything they add to it is not kept.
            return new ArrayList<>();
        }
        return result;
    }

    /**
     * 低频低存储用户清理包黑名单
     */
    public List<String> getLflsBlockList() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13083111)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13083111);
        }
        // Same lookup and null handling as getBlockList, against the separate low-frequency
        // block-list key.
        List<String> result = ConfigStore.instance.get("lfls_block_list");
        if (result == null) {
            return new ArrayList<>();
        }
        return result;
    }

    public boolean isOneTouchCleanEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1806898)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1806898);
        }
        // Registered default is true, so this stays on unless the config turns it off.
        return ConfigStore.instance.get("enable_one_touch_clean");
    }

    /**
     * 清理时间间隔
     */
    public long getTimeInterval() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 780218)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 780218);
        }
        // Example: a stored 0 or -3 gives 7, while a stored 14 gives 14.
        long value = ConfigStore.instance.get("time_interval");
        return value <= 0 ? 7 : value;
    }

    public long getStorageThreshold() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11002178)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11002178);
        }
        long value = ConfigStore.instance.get("storage_threshold");
        // Example: 0 (the default) or 100 gives 120, 120 gives 120, 200 gives 200, so the result
        // is never below 120.
        return value <= 120 ? 120 : value;
    }

    public boolean shouldManageStorage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3392051)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3392051);
        }
        // Registered default is false, so storage management stays off until the config enables
        // it.
        return ConfigStore.instance.get("should_manage_storage");
    }

    public boolean shouldReportManage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1910937)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1910937);
        }
        return ConfigStore.instance.get("should_report_manage");
    }

    /**
     * 按bundle时间排序清理新开关
     */
    public boolean isEnableNewLru() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 984664)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 984664);
        }
        return ConfigStore.instance.get("enable_new_lru");
    }

    /**
     * 一键清理包，是否开启按文件目录清理包
     */
    public boolean isEnableOneTouchCleanDirFiles() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2002861)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2002861);
        }
        return ConfigStore.instance.get("enable_one_touch_clean_dir_files");
    }

    /**
     * Duration清理包，是否开启按文件目录清理包
     */
    public boolean isEnableManagerDurationDirFiles() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12222025)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12222025);
        }
        return ConfigStore.instance.get("enable_manager_duration_dir_files");
    }

    /**
     * Maxsize，是否开启按文件目录清理包
     */
    public boolean isEnableManagerMaxsizeDirFiles() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13861501)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13861501);
        }
        return ConfigStore.instance.get("enable_manager_maxsize_dir_files");
    }


    public boolean isEnableCheckBundleValid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11955678)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11955678);
        }
        return ConfigStore.instance.get("enable_check_bundle_valid");
    }


    /**
     * 是否开启清理低版本bundle
     */
    public boolean isEnableCleanLowVersionBundleOpt() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16145553)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16145553);
        }
        // Registered default is false, unlike most switches in this class.
        return ConfigStore.instance.get("enable_clean_low_version_bundle_opt");
    }

    public boolean isEnableMultiVersionReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6937582)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6937582);
        }
        return ConfigStore.instance.get("enableMultiVersionReport");
    }

    public boolean isEnableReportBundleRelation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13869176)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13869176);
        }
        return ConfigStore.instance.get("enableReportBundleRelation");
    }

    public boolean isEnableCipCleanBeforeReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3813499)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3813499);
        }
        return ConfigStore.instance.get("enableCIPCleanBeforeReport");
    }

    public boolean isRollbackPikeFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13176196)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13176196);
        }
        return ConfigStore.instance.get("MRNCommon.rollbackPikeFeature");
    }

    private ConfigOptions createConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8200778)) {
            return (ConfigOptions) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8200778);
        }
        // Starts from the factory's options and overrides at most two fields, based on state read
        // at call time.
        ConfigOptions options = ConfigOptionsFactory.create();

        String environment = EnvironmentConfig.getInstance().getEnvironment();
        // Constant is the receiver of equals, so a null environment just leaves the scope
        // unchanged.
        if (HornConstants.ENV_WITHOUT_SCOPE.equals(environment)) {
            // In this environment the scope is cleared to the empty string for every key
            // registered with these options.
            options.scope = "";
        }
        if (MrnCommonConfig.getInstance().isOptimizeHornEnabled()) {
            // When the common optimize-Horn switch is on, the options are handed to every
            // registration with enabled set to false.
            options.enabled = false;
        }
        return options;
    }
}
