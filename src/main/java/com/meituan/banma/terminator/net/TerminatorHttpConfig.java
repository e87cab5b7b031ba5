/*
 * Supplies the network engine's ApiConfig for this app. Signing, encryption, debug and retry are
 * off, the login check always passes, and the router, backup and anti-reptile hooks return null.
 * The host is read from ConfigManager2's online configuration, and addSignedParams fills the map
 * the engine hands it with app, user, OS and city values from AppInfo2 and AppStore. The
 * constructor builds one TimeSyncListener that only logs, and getTimeSource returns that same
 * object. Most methods that compute a value first offer the call to PatchProxy and skip their own
 * body when it is taken.
 */
package com.meituan.banma.terminator.net;

import com.meituan.banma.base.net.antiReptile.ActivityProvider;
import com.meituan.banma.base.net.antiReptile.AntiReptileListener;
import com.meituan.banma.base.net.engine.ApiConfig;
import com.meituan.banma.base.net.engine.ResponseListener;
import com.meituan.banma.base.net.time.TimeSyncListener;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.config.ConfigManager2;
import com.meituan.banma.terminator.sceneconfig.AppConfigModel;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 网络配置文件
 * 公共参数在这里添加
 */
public class TerminatorHttpConfig extends ApiConfig {
    /**
     * Shared by all instances and passed to each PatchProxy check in this class; a guarded method
     * runs its own body only when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor and returned by getTimeSource, so the engine gets the same
     * listener each time; it stays null when a patch takes over the constructor, because the
     * return there skips the assignment.
     */
    public TimeSyncListener timeSyncListener;

    public TerminatorHttpConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1077515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1077515);
            return;
        }
        // Both callbacks only write a log line; the server time, local time and sync method they
        // receive are dropped, so nothing here adjusts clocks or timestamps.
        this.timeSyncListener = new TimeSyncListener() {
            @Override // com.meituan.banma.base.net.time.TimeSyncListener
            public void onSuccess(long serverTime, long localTime, String syncTimeMethod) {
                LogUtils2.log("TerminatorHttpConfig", (Object) "onTimeSynced");
            }

            @Override // com.meituan.banma.base.net.time.TimeSyncListener
            public void onFailure(String syncTimeMethod, long localTime, String errorMessage) {
                LogUtils2.log("TerminatorHttpConfig", (Object) "onTimeSyncFailed");
            }
        };
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public boolean needsSign() {
        return false;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public boolean isEncrypted() {
        return false;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public String getHost() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        // Read through ConfigManager2 on every call, not cached, so an updated online
        // configuration changes the host for later requests; a null configuration here would throw
        // NullPointerException.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14296316) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14296316) : ConfigManager2.getInstance().getOnlineConfiguration().url;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public boolean isLoggedIn() {
        return true;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public boolean isDebug() {
        return false;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public int getTimeout() {
        return 0;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public boolean isRetryable() {
        return false;
    }

    /**
     * This and the two hooks below return null, so the engine gets no router, backup or
     * anti-reptile handler from this config.
     */
    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public ResponseListener getRouter() {
        return null;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public AntiReptileListener getBackupConfig() {
        return null;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public ActivityProvider getAntiReptileConfig() {
        return null;
    }

    /**
     * Writes fixed keys into the map the engine passes in; Map.put replaces any value already
     * under a key, so these entries win over earlier ones, and the map must be non-null and
     * mutable.
     */
    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public void addSignedParams(Map<String, String> encryptParams, String endPoint) {
        Object[] objArr = {encryptParams, endPoint};
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6233771)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6233771);
            return;
        }
        encryptParams.put("uuid", AppInfo2.getChannel());
        encryptParams.put("torchNativeAppVersion", AppInfo2.versionName);
        encryptParams.put("mtUserToken", AppStore.getUserToken());
        encryptParams.put("mtUserId", AppStore.getUserId());
        encryptParams.put("torchNativeOsVersion", AppInfo2.osVersion);
        encryptParams.put("torchAppVersion", AppStore.getTorchAppVersion());
        // Numeric codes go in as decimal strings, e.g. String.valueOf(2) puts "2" under
        // torchAppType; torchOsType and osType below both carry "1".
        encryptParams.put("torchAppType", String.valueOf(2));
        encryptParams.put("torchOsType", String.valueOf(1));
        // The org city id is stored under both cityId and city_id, so an id of 10 is sent as "10"
        // under each key.
        encryptParams.put("cityId", String.valueOf(AppStore.getUserOrgCityId()));
        encryptParams.put("city_id", String.valueOf(AppStore.getUserOrgCityId()));
        encryptParams.put("codeType", "napi");
        encryptParams.put("appType", String.valueOf(18));
        encryptParams.put("osType", String.valueOf(1));
        // appVersion is a string literal, while torchNativeAppVersion above comes from
        // AppInfo2.versionName at run time.
        encryptParams.put("appVersion", "2.1.4.378");
    }

    /**
     * Adds nothing, so every shared field this config sends goes through addSignedParams instead.
     */
    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public void addCommonParams(Map<String, String> commonParams) {
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15477746) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15477746) : "YOUR_APP_KEY";
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public int getAppType() {
        return 359;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public String getAppSecret() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13459951) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13459951) : AppInfo2.getChannel();
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public String getUserAgent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7880758) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7880758) : String.valueOf(AppStore.getUserOrgCityId());
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public int getEnvironment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TerminatorHttpConfig.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5856714) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5856714)).intValue() : AppConfigModel.getInstance().getClientConfig().correctWithNtpTime;
    }

    @Override // com.meituan.banma.base.net.engine.ApiConfig
    public TimeSyncListener getTimeSource() {
        return this.timeSyncListener;
    }
}
