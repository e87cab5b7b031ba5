/*
 * Holds the network SDK's process-wide settings in one lazily created MapiConfig instance, which
 * other code reads through getters and can change through setters. initSDK runs once: it derives
 * the debug and log flags from LogConfig.level and picks per-app defaults from getAppId. It then
 * lays the cached Horn JSON over those values and registers a Horn callback, so later pushes pass
 * through readHornConfig again. In that parsing a missing key keeps the current value, while the
 * blacklist and LFP rule map are rebuilt whole each time. It also registers Yoda plugins whose
 * callbacks read yodaEnv and the provider's dpid at call time, and a second Horn switch that sets
 * enableYoda.
 */
package com.dianping.dataservice.mapi.utils;

import android.content.Context;
import android.support.annotation.StyleRes;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.util.LogConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.risk.mapi.RiskComponentManager;
import com.meituan.android.yoda.plugins.BaseInfoProvider;
import com.meituan.android.yoda.plugins.YodaNetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPlugins;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapiConfig {
    public static final String HORN_NAME = "mapi_sdk_config_v2";
    public static final String HORN_ENABLE_FORCE_SIGN_KEY = "enable_force_sign";
    public static final String HORN_FORCE_SIGN_BL_KEY = "disable_force_sign_path_set";
    public static final String HORN_WRAP_SAFE_REQUEST = "wrap_safe_request";
    public static final String HORN_ENABLE_ADD_ADDITIONAL_HEADERS = "enable_add_additional_lfp_header";
    public static final String HORN_LFP_SHRINK_MODE = "lfp_shrink_mode";
    public static final String HORN_LFP_SHRINK_MAX_LENGTH = "lfp_shrink_max_length";
    public static final String HORN_LFP_SHRINK_MAX_ARRAY_SIZE = "lfp_shrink_max_array_size";
    public static final String HORN_APPEND_LFP_RULE = "append_lfp_path_rule";
    public static final String HORN_ENABLE_RISK_COMPONENT = "enable_risk_component";
    public static final String HORN_ENABLE_SCHEDULER = "enable_custom_scheduler";
    /**
     * Values for lfpShrinkMode: 0 selects the mode bounded by maxShrinkLength, 1 the mode bounded
     * by maxShrinkArraySize; readHornConfig accepts any int from the config without checking it
     * against these.
     */
    public static final int LFP_SHRINK_MODE_LENGTH = 0;
    public static final int LFP_SHRINK_MODE_ARRAY_SIZE = 1;

    public static final String MT_PACKAGE_NAME = "com.sankuai.meituan";
    public static final String DP_PACKAGE_NAME = "com.dianping.v1";

    public static final int ONLINE = 1;
    public static final int ONLINE_TEST = 2;
    public static final int OFFLINE_TEST = 3;
    public static final int OFFLINE_PPE = 4;
    public static final int OFFLINE_VERIFY_INF_TEST = 5;


    public static final String YODA_READY_HEADER = "yodaReady";
    public static final String YODA_VERSION_HEADER = "yodaVersion";
    public static final String YODA_NOT_SUPPORT_TAG = "x-mapi-yoda-clear";

    public static boolean isDebug = false;
    /**
     * Guard that makes initSDK run its body only once per process; later calls return at once and
     * keep the first context.
     */
    public volatile boolean sdkInited = false;
    public boolean enableYoda = true;
    /**
     * Read by the Yoda net-env plugin on every call, so a later setYodaEnv takes effect without
     * registering the plugin again.
     */
    public int yodaEnv = ONLINE;
    public boolean enableForceSign = false;
    /**
     * Replaced as a whole by readHornConfig instead of being changed in place, so a caller holding
     * the old set keeps seeing the old contents.
     */
    public Set<String> forceSignPathBlackList = new HashSet<>();
    public boolean wrapSafeRequest = false;
    public boolean enableExtraLfp = false;
    public int lfpShrinkMode = LFP_SHRINK_MODE_ARRAY_SIZE;
    public int maxShrinkLength = 6000;
    public int maxShrinkArraySize = 10;
    public HashMap<String, String[]> lfpRulesMap = new HashMap<>();
    /**
     * JSON text of the last parsed rule array, used only by logStatus; it is "" when the config
     * has no rule array.
     */
    public String lfpRulesString = "";
    public boolean enableRiskComponent = true;
    public boolean enableCustomScheduler = false;
    public Context context;

    // debug
    public boolean displayRequestLogs = false;
    public boolean displaySignCostLogs = false;
    public boolean displayLfpResultLog = false;

    /**
     * The instance is created when SingletonHolder is first loaded, and the JVM's class
     * initialization makes that happen only once even with several calling threads.
     */
    public static MapiConfig get() {
        return SingletonHolder.getInstance();
    }


    private MapiConfig() {


    }

    public void initSDK(Context context) {
        if (sdkInited) {
            return;
        }
        sdkInited = true;
        this.context = context;

        // Any LogConfig.level below Integer.MAX_VALUE counts as debug. It switches on the static
        // debug flag, all three log flags and the custom scheduler; the scheduler flag can be
        // overridden afterwards by Horn.
        boolean overwriteDebug = (LogConfig.level < Integer.MAX_VALUE);
        setDebuggable(overwriteDebug);
        setDisplayRequestLogs(overwriteDebug);
        setDisplaySignCostLogs(overwriteDebug);
        setDisplayLfpResultLog(overwriteDebug);
        setEnableCustomScheduler(overwriteDebug);

        int appId = getAppId(context);
        String appPackageName = getAppPackageName(context);

        // sdk default config for different app
        if (appId == MapiConfig.ONLINE) {
            enableExtraLfp = true;
            enableForceSign = true;
            wrapSafeRequest = true;
        } else {
            enableExtraLfp = false;
            enableForceSign = false;
            wrapSafeRequest = false;
        }

        // Applies the locally cached copy first, so the settings are usable before any network
        // update of the Horn config arrives.
        String cacheValue = Horn.accessCache(HORN_NAME);
        readHornConfig(cacheValue, "cache");


        // App id and package name go to Horn as registration arguments for the mapi_sdk_config_v2
        // config.
        HashMap<String, String> args = new HashMap<>();
        args.put("appid", appId + "");
        args.put("apppackagename", appPackageName);
        // 注册动态配置
        Horn.register(HORN_NAME, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Updates that report failure or carry empty content are ignored, so the values
                // already in place stay.
                if (b && !TextUtils.isEmpty(s)) {
                    readHornConfig(s, "realtime");
                }
            }
        }, args);

        // Registered with anonymous classes that call back into this instance, so Yoda always gets
        // the current env and dpid and not a copy taken at init.
        YodaPlugins.getInstance().registerNetEnvPlugin(new YodaNetEnvPlugin() {
            @Override
            public int getNetEnv() {
                return getYodaEnv();
            }
        });
        // yoda 依赖 dpid
        YodaPlugins.getInstance().registerInfoProvider(new BaseInfoProvider() {
            @Override
            public String DPID() {
                return MApiServiceConfig.getProvider().dpid(true);
            }
        });

        // 注册Yoda开关
        Horn.register("mapi_mtsi", new HornCallback() {
            @Override
            public void onChanged(boolean enabled, String s) {
                if (enabled) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        enableYoda(jsonObject.optBoolean("pop", true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebuggable(boolean isDebug) {
        MapiConfig.isDebug = isDebug;
    }

    // risk
    public boolean isRiskComponentEnabled() {
        return enableRiskComponent && RiskComponentManager.isEnabled(context, RiskComponentManager.Source.MAPI);
    }

    public void setEnableRiskComponent(boolean enableRiskComponent) {
        this.enableRiskComponent = enableRiskComponent;
    }


    public boolean isEnableForceSign() {
        return enableForceSign;
    }

    public void setEnableForceSign(boolean enableForceSign) {
        this.enableForceSign = enableForceSign;
    }

    public Set<String> getForceSignPathBlackList() {
        return forceSignPathBlackList;
    }

    public void setForceSignPathBlackList(Set<String> forceSignPathBlackList) {
        this.forceSignPathBlackList = forceSignPathBlackList;
    }

    // yoda
    public void enableYoda(boolean enableYoda) {
        this.enableYoda = enableYoda;
    }

    public boolean isYodaEnable() {
        return enableYoda;
    }

    public int getYodaEnv() {
        return yodaEnv;
    }

    public void setYodaEnv(int yodaEnv) {
        this.yodaEnv = yodaEnv;
    }

    /**
     * The style resource comes from the MApiServiceConfig provider on every call and is not stored
     * here.
     */
    @StyleRes
    public int getYodaStyleId() {
        return MApiServiceConfig.getProvider().yodaStyleId();
    }

    // LFP
    public boolean isLfpExtraHeaderEnabled() {
        return enableExtraLfp;
    }

    public void enableLfpExtraHeader(boolean isEnabled) {
        this.enableExtraLfp = isEnabled;
    }


    public int getLfpShrinkMode() {
        return lfpShrinkMode;
    }

    public void setLfpShrinkMode(int lfpShrinkMode) {
        this.lfpShrinkMode = lfpShrinkMode;
    }

    public int getMaxShrinkLength() {
        return maxShrinkLength;
    }

    public void setMaxShrinkLength(int maxShrinkLength) {
        this.maxShrinkLength = maxShrinkLength;
    }

    public int getMaxShrinkArraySize() {
        return maxShrinkArraySize;
    }

    public void setMaxShrinkArraySize(int maxShrinkArraySize) {
        this.maxShrinkArraySize = maxShrinkArraySize;
    }

    public HashMap<String, String[]> getLfpRulesMap() {
        return lfpRulesMap;
    }

    public void setLfpRulesMap(HashMap<String, String[]> lfpRulesMap) {
        this.lfpRulesMap = lfpRulesMap;
    }

    /**
     * Trace: a null context gives package "". A package starting with DP_PACKAGE_NAME is a prefix
     * match and gives 1, and exactly MT_PACKAGE_NAME gives 10. Otherwise the provider's appid is
     * returned unless it is 0 or 10, which both give -1; so a provider reporting 10 from any other
     * package yields -1.
     */
    public static int getAppId(Context context) {
        String packageName = context == null ? "" : context.getPackageName();
        if (packageName != null && packageName.startsWith(MapiConfig.DP_PACKAGE_NAME)) {
            return 1;
        }
        if (MT_PACKAGE_NAME.equals(packageName)) {
            return 10;
        }

        int appId = MApiServiceConfig.getProvider().appid();
        if (appId != 0 && appId != 10) {
            return appId;
        }
        return -1;
    }

    public static String getAppPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public boolean isDisplayRequestLogs() {
        return displayRequestLogs;
    }

    public void setDisplayRequestLogs(boolean displayRequestLogs) {
        this.displayRequestLogs = displayRequestLogs;
    }

    public boolean isDisplaySignCostLogs() {
        return displaySignCostLogs;
    }

    public void setDisplaySignCostLogs(boolean displaySignCostLogs) {
        this.displaySignCostLogs = displaySignCostLogs;
    }

    public boolean isDisplayLfpResultLog() {
        return displayLfpResultLog;
    }

    public void setDisplayLfpResultLog(boolean displayLfpResultLog) {
        this.displayLfpResultLog = displayLfpResultLog;
    }

    public boolean isEnableCustomScheduler() {
        return enableCustomScheduler;
    }

    public void setEnableCustomScheduler(boolean enableCustomScheduler) {
        this.enableCustomScheduler = enableCustomScheduler;
    }

    public boolean isWrapSafeRequest() {
        return wrapSafeRequest;
    }

    public void setWrapSafeRequest(boolean needWrapSafeRequest) {
        this.wrapSafeRequest = needWrapSafeRequest;
    }

    /**
     * homeCallType only labels the log line ("cache" or "realtime"). An empty content, or content
     * that is not a JSON object, leaves every field unchanged and logs nothing.
     */
    private void readHornConfig(String content, String homeCallType) {
        try {
            if (TextUtils.isEmpty(content)) {
                return;
            }

            final JSONObject hornConfig = new JSONObject(content);
            // Each optBoolean and optInt falls back to the field's current value, so keys missing
            // from one push keep what an earlier cache or push set.
            enableForceSign = hornConfig.optBoolean(HORN_ENABLE_FORCE_SIGN_KEY, enableForceSign);
            Set<String> blackList;
            try {
                JSONArray jsonArray = hornConfig.optJSONArray(HORN_FORCE_SIGN_BL_KEY);
                // Unlike the scalar keys, a missing or empty blacklist array clears the list, and
                // an element that getString rejects also gives an empty set instead of a partial
                // one.
                if (jsonArray == null || jsonArray.length() <= 0) {
                    blackList = new HashSet<>();
                } else {
                    blackList = new HashSet<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        blackList.add(jsonArray.getString(i));
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
                blackList = new HashSet<>();
            }
            forceSignPathBlackList = blackList;

            wrapSafeRequest = hornConfig.optBoolean(HORN_WRAP_SAFE_REQUEST, wrapSafeRequest);

            enableExtraLfp = hornConfig.optBoolean(HORN_ENABLE_ADD_ADDITIONAL_HEADERS, enableExtraLfp);
            lfpShrinkMode = hornConfig.optInt(HORN_LFP_SHRINK_MODE, lfpShrinkMode);
            maxShrinkLength = hornConfig.optInt(HORN_LFP_SHRINK_MAX_LENGTH, maxShrinkLength);
            maxShrinkArraySize = hornConfig.optInt(HORN_LFP_SHRINK_MAX_ARRAY_SIZE, maxShrinkArraySize);

            try {
                JSONArray addLfpRules = hornConfig.optJSONArray(HORN_APPEND_LFP_RULE);
                // If this throws, the rule map is reset to empty while lfpRulesString keeps its
                // old text.
                lfpRulesMap = buildAdditionalLfpQueryRuleMap(addLfpRules);
                lfpRulesString = addLfpRules == null ? "" : addLfpRules.toString();
            } catch (Throwable th) {
                th.printStackTrace();
                lfpRulesMap = new HashMap<>();
            }


            enableRiskComponent = hornConfig.optBoolean(HORN_ENABLE_RISK_COMPONENT, enableRiskComponent);
            enableCustomScheduler = hornConfig.optBoolean(HORN_ENABLE_SCHEDULER, enableCustomScheduler);

            // Runs only when parsing got this far, so the log shows the values that were actually
            // applied.
            logStatus(homeCallType);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Builds one multi-line summary headed by app id, package and call type, and passes it to
     * MapiLogger with true as the second argument.
     */
    private void logStatus(String homeCallType) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(getAppId(context)).append("/").append(getAppPackageName(context));
        sb.append("][").append(homeCallType).append("] MAPI CONFIGS:\n");
        sb.append("ForceSign: ").append(enableForceSign).append("\n");
        sb.append(" - ForceSignBlackList: ").append(set2String(forceSignPathBlackList)).append("\n");
        sb.append(" - Wrap safe request: ").append(wrapSafeRequest).append("\n");
        sb.append("LFP: ").append(enableExtraLfp).append("\n");
        sb.append(" - LFP RULES: ").append(lfpRulesString).append("\n");
        sb.append(" - LFP SHRINK MODE: ").append(lfpShrinkMode).append("\n");
        sb.append(" - LFP MAX SHRINK LENGTH: ").append(maxShrinkLength).append("\n");
        sb.append(" - LFP MAX SHRINK ARRAY: ").append(maxShrinkArraySize).append("\n");
        sb.append("ENABLE RISK COMPONENT: ").append(enableRiskComponent).append("\n");
        sb.append("ENABLE CUSTOM SCHEDULER: ").append(enableCustomScheduler);
        MapiLogger.log(sb.toString(), true);
    }

    /**
     * Joins the paths with a comma after each one, for example "/a,/b," in the set's iteration
     * order; null or empty gives the text "[]".
     */
    private String set2String(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        if (set != null && set.size() > 0) {
            for (String path : set) {
                sb.append(path).append(",");
            }
        } else {
            sb.append("[]");
        }
        return sb.toString();
    }

    /**
     * 生成 lfp 解析规则 map
     */
    private static HashMap<String, String[]> buildAdditionalLfpQueryRuleMap(JSONArray jsonArray) {
        try {
            HashMap<String, String[]> ruleMap = new HashMap<>();
            if (jsonArray == null || jsonArray.length() <= 0) {
                return ruleMap;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject queryRuleItem = jsonArray.optJSONObject(i);
                if (queryRuleItem != null) {
                    final String targetPath = queryRuleItem.optString("path");
                    if (TextUtils.isEmpty(targetPath)) {
                        continue;
                    }

                    final JSONArray array = queryRuleItem.optJSONArray("location_queries");
                    // A path with no queries is still stored, with a zero-length array, so its
                    // presence as a key is kept apart from its query list.
                    if (array == null || array.length() == 0) {
                        ruleMap.put(targetPath, new String[0]);
                    } else {
                        final String[] rules = new String[array.length()];
                        for (int j = 0; j < array.length(); j++) {
                            rules[j] = array.optString(j);
                        }
                        ruleMap.put(targetPath, rules);
                    }
                }
            }
            return ruleMap;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        // Reached only when parsing threw, so callers always get a map and never null.
        return new HashMap<>();
    }

    private static final class SingletonHolder {
        private static final MapiConfig INSTANCE = new MapiConfig();

        private static MapiConfig getInstance() {
            return INSTANCE;
        }
    }
}
