/*
 * Holds WiFi collection and reporting settings for the scene key MATRIX_WIFI_COLLECT, and each
 * switch counts as on only when it equals 1. The numeric getters repair out-of-range values in
 * place before returning them. The stored field therefore changes on the first read, and later
 * reads see the repaired value. The constructor sets defaults that keep collection off and leave
 * reporting and features on.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：WiFi指标采集和上报配置类。
 * 存储wifi指标采集和上报的配置信息，如wifi指标采集开关、wifi指标上报开关等。
 */
@Scene
public class WifiCollectConfig extends BaseCollectConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String[] items;
    public int collectSwitch;
    public int reportSwitch;
    public int featureSwitch;
    public int collectFrequency;
    public int maxCount;
    public int reportFrequency;
    public int featureExpireTime;
    public int scanDuration;
    public String privacyToken;

    public WifiCollectConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles construction, the early return skips every default below, and all
        // fields stay at Java zero or null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1171538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1171538);
            return;
        }
        // Fields not set here keep their Java defaults: featureExpireTime and scanDuration stay 0,
        // and items stays null.
        this.collectSwitch = 0;
        this.reportSwitch = 1;
        this.featureSwitch = 1;
        this.collectFrequency = 15000;
        this.maxCount = 20;
        this.reportFrequency = 3;
        this.privacyToken = "xxxxxx";
    }

    public boolean isCollectEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Any switch value other than exactly 1, such as 2 or -1, counts as disabled; the same
        // rule holds for the report and feature switches.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8446974) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8446974)).booleanValue() : this.collectSwitch == 1;
    }

    public boolean isReportEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7818081) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7818081)).booleanValue() : this.reportSwitch == 1;
    }

    public boolean isFeatureEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10275679) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10275679)).booleanValue() : this.featureSwitch == 1;
    }

    public int getCollectFrequency() {
        // A value under 50 is replaced with 5000 rather than the constructor's 15000, so 30
        // becomes 5000 while 50 is kept.
        if (this.collectFrequency < 50) {
            this.collectFrequency = 5000;
        }
        return this.collectFrequency;
    }

    public int getMaxCount() {
        int i = this.maxCount;
        // Only 1 through 99 are kept, so 0, a negative value or 100 is reset to 20.
        if (i <= 0 || i >= 100) {
            this.maxCount = 20;
        }
        return this.maxCount;
    }

    public int getReportFrequency() {
        int i = this.reportFrequency;
        // Only 1 through 9 are kept, so 0 or 10 is reset to 3.
        if (i <= 0 || i >= 10) {
            this.reportFrequency = 3;
        }
        return this.reportFrequency;
    }

    public int getFeatureExpireTime() {
        int i = this.featureExpireTime;
        // Values from -1 through 3599 are kept. An unset config therefore returns 0, while -2 or
        // 3600 becomes 60.
        if (i < -1 || i >= 3600) {
            this.featureExpireTime = 60;
        }
        return this.featureExpireTime;
    }

    public String getPrivacyToken() {
        // A null token is replaced with an empty string, so this getter never returns null.
        if (this.privacyToken == null) {
            this.privacyToken = "";
        }
        return this.privacyToken;
    }

    @Override
    public String getSceneKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1434956) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1434956) : "MATRIX_WIFI_COLLECT";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
