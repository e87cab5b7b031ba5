/*
 * Defines the switches and lists that decide when pages move to the standard container and which
 * container behaviours are allowed. All of them are registered with ConfigStore under one
 * FILE_NAME. The static instance runs the constructor when the class loads, registering twelve
 * keys with their types, defaults and descriptions. Each public method then looks up one key
 * through ConfigStore.instance and casts it. Three helpers test a given string against a
 * configured list. They return false when the list is null; the two page checks also return false
 * for an empty path, and the biz check also returns false for an empty list.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.ConfigStore;
import com.meituan.android.mrn.config.MrnCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StandardContainerConfig {
    public static StandardContainerConfig instance = new StandardContainerConfig();
    private static final String FILE_NAME = "mrn_standard_container_android";

    public static final String KEY_ENABLE_STANDARD_CONTAINER = "enableStandardContainer";
    //是否拦截uri对应的所有容器页面均 默认切换标准容器，忽略pageList判断
    public static final String KEY_STANDARD_CONTAINER_ALL_PAGES_OPEN = "standardContainerAllPagesOpen";
    public static final String KEY_STANDARD_CONTAINER_URI = "standardContainerUriList";
    public static final String KEY_OPEN_STANDARD_CONTAINER_PAGE_LIST = "standardContainerPageList";
    public static final String KEY_ENABLE_CUSTOM_ERROR_VIEW = "enableCustomErrorView";
    public static final String KEY_ENABLE_CUSTOM_SCREEN_ORIENTATION = "enableCustomScreenOrientation";
    public static final String KEY_ENABLE_CUSTOM_BG_COLOR = "enableCustomBgColor";
    public static final String KEY_ENABLE_ADAPT_LOADING_COLOR = "enableAdaptLoadingColor";
    public static final String KEY_ENABLE_CHECK_LOGIN_WHEN_JUMP_TO_TARGET_PAGE = "enableCheckLoginWhenJumpToMRNSTContainer";
    public static final String KEY_ENABLE_KEY_PARAMETER_FAULT_TOLERANCE = "enableKeyParameterFaultTolerance";
    public static final String KEY_KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE = "keyParameterFaultToleranceDistance";
    public static final String KEY_KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST = "keyParameterFaultToleranceBizWhiteList";

    /**
     * Primitive defaults such as false, true and 3 are autoboxed to Boolean and Integer when
     * passed as Object, matching the boolean.class and int.class types registered with them. The
     * list entries default to Collections.emptyList() rather than null.
     */
    public StandardContainerConfig() {
        registerConfig(KEY_ENABLE_STANDARD_CONTAINER,
                boolean.class,
                false,
                "标准容器切换总开关");
        registerConfig(KEY_STANDARD_CONTAINER_ALL_PAGES_OPEN,
                boolean.class,
                false,
                "是否拦截uri对应的所有容器页面均默认切换标准容器，忽略pageList判断");
        registerConfig(KEY_STANDARD_CONTAINER_URI,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "需要拦截的页面uri列表");
        // Entries are compared by exact string equality, so each must be written as
        // bundleName#componentName. For example, bundle "foo" with component "Home" becomes
        // "foo#Home".
        registerConfig(KEY_OPEN_STANDARD_CONTAINER_PAGE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "当前开启标准容器的页面列表,配置格式为${bundleName}#${componentName}");
        registerConfig(KEY_ENABLE_CUSTOM_ERROR_VIEW,
                boolean.class,
                true,
                "是否允许App自定义errorView");
        registerConfig(KEY_ENABLE_CUSTOM_SCREEN_ORIENTATION,
                boolean.class,
                true,
                "允许设置屏幕方向");
        registerConfig(KEY_ENABLE_CUSTOM_BG_COLOR,
                boolean.class,
                false,
                "允许自定义设置容器背景色");
        registerConfig(KEY_ENABLE_ADAPT_LOADING_COLOR,
                boolean.class,
                false,
                "允许自适应loading背景色");
        registerConfig(KEY_ENABLE_CHECK_LOGIN_WHEN_JUMP_TO_TARGET_PAGE,
                boolean.class,
                true,
                "是否允许跳转到MRN标准容器页面前进行登录检测");

        registerConfig(KEY_ENABLE_KEY_PARAMETER_FAULT_TOLERANCE,
                boolean.class,
                true,
                "是否允许对跳链关键参数进行纠错处理");
        // Defaults to 3 and is read back through getKeyParameterFaultToleranceDistance with an int
        // cast.
        registerConfig(KEY_KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE,
                int.class,
                3,
                "参数纠错算法的Distance值");
        registerConfig(KEY_KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST,
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList(),
                "参数纠错能力生效biz列表");

    }

    /**
     * Unlike ReportConfig, this builds a new ConfigOptions for every key. MrnCommonConfig is
     * therefore consulted once per registration, and no two of the twelve keys share an options
     * object.
     */
    private void registerConfig(String key,
                                Type type,
                                Object defaultValue,
                                String description) {
        ConfigStore.registerConfig(key,
                type,
                defaultValue,
                FILE_NAME,
                description,
                buildConfig());
    }

    public boolean enableStandardContainer() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_STANDARD_CONTAINER);
    }

    public boolean isStandardContainerAllPagesOpen() {
        return (boolean) ConfigStore.instance.getConfig(KEY_STANDARD_CONTAINER_ALL_PAGES_OPEN);
    }

    /**
     * Exact membership test. A null list, or an empty or null path, gives false; otherwise
     * List.contains decides by equals. With the list ["mrn/page"], the path "mrn/page" returns
     * true and "mrn/page/" returns false.
     */
    public boolean isStandardContainerUri(String path) {
        List<String> uriList = (List<String>) ConfigStore.instance.getConfig(KEY_STANDARD_CONTAINER_URI);
        if (uriList == null) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (uriList.contains(path)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same checks as isStandardContainerUri but against the page list. Its entries use
     * the bundle#component form, so the path must be built the same way to match.
     */
    public boolean isStandardContainerPage(String path) {
        List<String> pageList = (List<String>) ConfigStore.instance.getConfig(KEY_OPEN_STANDARD_CONTAINER_PAGE_LIST);
        if (pageList == null) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (pageList.contains(path)) {
            return true;
        }
        return false;
    }

    /**
     * This and the boolean getters below unbox directly, so they rely on getConfig returning a
     * non-null value for keys registered with non-null defaults.
     */
    public boolean isCustomErrorViewEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_CUSTOM_ERROR_VIEW);
    }

    public boolean isCustomScreenOrientationEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_CUSTOM_SCREEN_ORIENTATION);
    }

    public boolean isCustomBgColorEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_CUSTOM_BG_COLOR);
    }

    public boolean isAdaptLoadingColorEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_ADAPT_LOADING_COLOR);
    }

    public boolean isCheckLoginWhenJumpToMRNSTContainerEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_CHECK_LOGIN_WHEN_JUMP_TO_TARGET_PAGE);
    }

    public boolean isKeyParameterFaultToleranceEnabled() {
        return (boolean) ConfigStore.instance.getConfig(KEY_ENABLE_KEY_PARAMETER_FAULT_TOLERANCE);
    }

    public int getKeyParameterFaultToleranceDistance() {
        return (int) ConfigStore.instance.getConfig(KEY_KEY_PARAMETER_FAULT_TOLERANCE_DISTANCE);
    }

    /**
     * A null or empty list turns the feature off for every biz. Otherwise bizName must equal an
     * entry: the list ["travel"] accepts "travel" but not "Travel".
     */
    public boolean isKeyParameterFaultToleranceBizWhiteListed(String bizName) {
        List<String> bizList = (List<String>) ConfigStore.instance.getConfig(KEY_KEY_PARAMETER_FAULT_TOLERANCE_BIZ_WHITE_LIST);
        if (bizList != null && !bizList.isEmpty()) {
            return bizList.contains(bizName);
        }
        return false;
    }

    /**
     * Called afresh for each key. The enabled flag is cleared only while MrnCommonConfig's
     * optimize-Horn option is on; otherwise the factory default stands.
     */
    private ConfigOptions buildConfig() {
        ConfigOptions options = ConfigOptionsFactory.create();
        if (MrnCommonConfig.getInstance().isOptimizeHornEnabled()) {
            options.enabled = false;
        }
        return options;
    }
}
