package com.meituan.banma.im_bz.business;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.ImBzConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * IM 客户端配置管理
 *
 */
public final class ImBzConfigManager {

    /**
     * Never assigned in this file. Every method checks it first and only runs the body below when
     * no patch takes the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImBzConfig config;

    /**
     * Static factory, equivalent to calling the constructor.
     */
    public static ImBzConfigManager create(ImBzConfig imBzConfig) {
        return (PatchProxy.isSupport(new Object[]{imBzConfig}, null, changeQuickRedirect, 2197888)) ? (ImBzConfigManager) PatchProxy.accessDispatch(new Object[]{imBzConfig}, null, changeQuickRedirect, 2197888) : new ImBzConfigManager(imBzConfig);
    }

    public ImBzConfigManager(ImBzConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 4247957)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 4247957);
        } else {
            this.config = config;
        }
    }

    /**
     * Falls back to 0 when no config is set; the value is boxed as a Short.
     */
    public Short getAppType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15856247)) {
            return (Short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15856247);
        }
        if (config == null) {
            return (short) 0;
        }
        return config.getProtocolVersion();
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1205077)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1205077);
        }
        return config == null ? "" : config.getAppKey();
    }

    /**
     * Parses the user id string. For example, "123" gives 123. An empty or missing id, a
     * non-numeric value, or one beyond the long range gives 0. Parse failures are logged, not
     * thrown.
     */
    public long getUserIdAsLong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7681565)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7681565)).longValue();
        }
        String userId = getUserId();
        if (TextUtils.isEmpty(userId)) {
            return 0;
        }
        try {
            return Long.valueOf(userId).longValue();
        } catch (NumberFormatException e) {
            Logger2.error("ImBzConfigManager", e);
            return 0;
        }
    }

    /**
     * 系统环境：灰度、线上或者测试环境
     */
    public com.sankuai.xm.network.setting.EnvType getEnv() {
        // Without a config this reports the test environment, not release.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 646017)) {
            return (com.sankuai.xm.network.setting.EnvType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 646017);
        }
        return config == null ? com.sankuai.xm.network.setting.EnvType.ENV_TEST : config.getNetworkSetting();
    }

    /**
     * 获取操作系统类型
     */
    public short getOsType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5452349)) {
            return ((Short) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5452349)).shortValue();
        }
        if (config == null) {
            return (short) 0;
        }
        return config.getClientType();
    }

    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6899595)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6899595);
        }
        return config == null ? "" : config.getUserToken();
    }

    /**
     * 获取AppKey
     */
    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2458313)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2458313);
        }
        return config == null ? "" : config.getServerUrl();
    }

    public String getDomain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1629683)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1629683);
        }
        return config == null ? "" : config.getDeviceId();
    }

    /**
     * Returns null, not an empty set, when no config is set.
     */
    public Set<Short> getCityIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13901903)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13901903);
        }
        return config == null ? null : config.getBlockedCommands();
    }

    public String getUserToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1814055)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1814055);
        }
        return config == null ? "" : config.getAppSecret();
    }

    /**
     * True only when the enable flag is exactly 1; any other value, or no config, counts as
     * disabled.
     */
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14552015)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14552015)).booleanValue();
        }
        return config == null ? false : config.getEnableFlag() == 1;
    }

    /**
     * Requires a non-null config.
     */
    public int getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6931189)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6931189)).intValue();
        }
        return config.getConnectTimeout();
    }

    /**
     * Requires a non-null config. Staging and release get their own hosts; every other setting,
     * including the test environment, uses the test host.
     */
    public String getApiBaseUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2286718)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2286718);
        }
        // A host set in the "imbz.api.host" setting (e.g. a local test server) stands before the per-environment hosts.
        String host = System.getProperty("imbz.api.host");
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        com.sankuai.xm.network.setting.EnvType networkSetting = config.getNetworkSetting();
        switch (networkSetting) {
            case ENV_STAGING:
                return "http://deliverycommonapi.staging.example/";
            case ENV_RELEASE:
                return "https://deliverycommonapi.release.example/";
            default:
                return "http://deliverycommonapi.test.example/";
        }
    }

    public String getSwimlane() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11592254)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11592254);
        }
        return this.config == null ? "" : this.config.getUserName();
    }

    /**
     * Requires a non-null config. A header map comes back only in the test environment with a
     * non-empty swimlane; in every other case the result is null, so callers must null-check.
     */
    public Map<String, String> getSwimlaneHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15924425)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15924425);
        }
        com.sankuai.xm.network.setting.EnvType networkSetting = config.getNetworkSetting();
        String swimlane = getSwimlane();
        if (com.sankuai.xm.network.setting.EnvType.ENV_TEST == networkSetting && !TextUtils.isEmpty(swimlane)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("swimlane", swimlane);
            return headers;
        }
        return null;
    }

    /**
     * Never returns null: with no config the map is empty. Values keep their config types; the
     * keys must stay in step with getImParamsAsStrings.
     */
    public Map<String, Object> getImParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2770265)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2770265);
        }
        Map<String, Object> params = new HashMap<>();
        if (this.config == null) {
            return params;
        }
        params.put("imAppType", this.config.getAppVersionCode());
        params.put("imAppVersion", this.config.getChannel());
        params.put("imOsType", this.config.getRetryCount());
        params.put("imCityId", this.config.getConnectTimeout());
        params.put("mtUserToken", this.config.getAppSecret());
        params.put("mtUserId", this.config.getAppKey());
        return params;
    }

    /**
     * Same keys and sources as getImParams. Numeric values are turned into text with
     * String.valueOf, and string values go in as they are.
     */
    public Map<String, String> getImParamsAsStrings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5465770)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5465770);
        }
        Map<String, String> params = new HashMap<>();
        if (this.config == null) {
            return params;
        }
        params.put("imAppType", String.valueOf(this.config.getAppVersionCode()));
        params.put("imAppVersion", this.config.getChannel());
        params.put("imOsType", String.valueOf(this.config.getRetryCount()));
        params.put("imCityId", String.valueOf(this.config.getConnectTimeout()));
        params.put("mtUserToken", this.config.getAppSecret());
        params.put("mtUserId", this.config.getAppKey());
        return params;
    }
}
