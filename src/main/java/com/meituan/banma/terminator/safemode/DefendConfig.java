/*
 * Holds launch-protection switches read from a remote Horn config key and hands them to the
 * metrics library. registerConfig builds a targeting map, registers a change callback, then
 * applies any cached value at once. Both paths go through updateConfig, which parses the JSON,
 * overwrites the fields and passes this object to MetricsManager2 through applyHornConfig.
 */
package com.meituan.banma.terminator.safemode;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.AppStore;
import com.meituan.metrics.HornConfig;
import com.meituan.metrics.MetricsManager2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Flags driven by remote config. The constructor values apply until a config is parsed, and the getters
 * return the fields unchanged.
 */
public class DefendConfig extends HornConfig {

    public boolean enable;
    public int sample;
    public boolean enableClean;
    public boolean reportCorruption;
    public boolean reportHistoryExit;
    public boolean reportTrace;
    public long recoverMillis;
    public long howLongEndMillis;
    public boolean strictMode;

    public DefendConfig() {
        enable = false;
        sample = 0;
        enableClean = false;
        reportCorruption = false;
        reportHistoryExit = false;
        reportTrace = false;
        recoverMillis = Long.MAX_VALUE;
        howLongEndMillis = 5000L;
        strictMode = true;
    }

    public void registerConfig(String drrenderConfig) {
        // The cache is read before registering, and its text is checked further down.
        String cache = Horn.accessCache(drrenderConfig);
        LaunchDefendEnv.log("DefendConfig", "cache :" + cache);
        final Map<String, Object> dcConfigInfo = new HashMap<>();
        dcConfigInfo.put("deviceModel", Build.MODEL);
        dcConfigInfo.put("deviceBrand", Build.BRAND);

        LaunchDefendEnv.log("DefendConfig", String.format("deviceModel =%s ,deviceBrand =%s", Build.MODEL, Build.BRAND));


        // User and city identifiers are added to the targeting map only when a listener is set.
        // Device model and brand are always sent.
        if (LaunchDefendEnv.getInstance().getListener() != null) {
            long cityId = AppStore.getUserOrgCityId();
            String mtUuid = AppStore.getUserId();
            String uuid = AppConstants.getUuid();
            dcConfigInfo.put("cityId", cityId);
            dcConfigInfo.put("mtUserId", mtUuid);
            dcConfigInfo.put("uuid", uuid);
            LaunchDefendEnv.log("DefendConfig", String.format("cityId =%s ,mtUserId =%s ,uuid=%s", cityId, mtUuid, uuid));
        }

        // The debug flag is set before register so that it takes effect for this key's
        // registration.
        Horn.debug(AppContext.getContext(), drrenderConfig, AppContext.getDebugFlag());
        Horn.register(drrenderConfig, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String newConfig) {
                LaunchDefendEnv.log("DefendConfig", String.format("onChanged enable =%b , newConfig=%s", enable, newConfig));
                // A push with enable false is ignored, so the values from the last parse stay in
                // place.
                if (enable) {
                    updateConfig(newConfig);
                }
            }
        }, dcConfigInfo);


        // A cached value that is empty or the literal text "null" is skipped. Fields then keep
        // constructor defaults until a push arrives, and applyHornConfig is not called from here.
        if (!"null".equals(cache) && !TextUtils.isEmpty(cache)) {
            updateConfig(cache);
        }

    }


    private void updateConfig(String newConfig) {
        LaunchDefendEnv.log("DefendConfig", "updateConfig:" + newConfig);
        try {
            // A missing key falls back to the same default as the constructor, so a partial update
            // resets absent keys. For example, {"enable":true} sets sample to 0 and strictMode to
            // true.
            JSONObject jsonObject = new JSONObject(newConfig);
            enable = jsonObject.optBoolean("enable", false);
            sample = jsonObject.optInt("sample", 0);
            enableClean = jsonObject.optBoolean("enable_clean", false);
            reportCorruption = jsonObject.optBoolean("report_corruption", false);
            reportHistoryExit = jsonObject.optBoolean("report_history_exit", false);
            reportTrace = jsonObject.optBoolean("report_trace", false);
            recoverMillis = jsonObject.optLong("recover_millis", Long.MAX_VALUE);
            howLongEndMillis = jsonObject.optLong("how_long_end_millis", 5000L);
            strictMode = jsonObject.optBoolean("strict_mode", true);
        } catch (Throwable throwable) {
            LaunchDefendEnv.log("DefendConfig", "updateConfig error:" + Log.getStackTraceString(throwable));
            enable = false;
        }
        // Runs after both success and failure, so the metrics library sees every update attempt.
        MetricsManager2.getInstance().getExtApi().applyHornConfig(this);
    }


    @Override
    public boolean isEnabled() {
        return enable;
    }

    @Override
    public int getSample() {
        return sample;
    }

    @Override
    public boolean isCleanCacheEnabled() {
        return enableClean;
    }

    @Override
    public boolean isReportCorruptionEnabled() {
        return reportCorruption;
    }

    @Override
    public boolean isHistoryExitInfoEnabled() {
        return reportHistoryExit;
    }

    @Override
    public boolean isTraceEnabled() {
        return reportTrace;
    }

    @Override
    public long getSelfRecoverMillis() {
        return recoverMillis;
    }

    @Override
    public long getHowLongEndMillis() {
        return howLongEndMillis;
    }

    @Override
    public boolean isStrictMode() {
        return strictMode;
    }

    @Override
    public String toString() {
        return "DefendConfig{" +
                "enable=" + enable +
                ", sample=" + sample +
                ", enableClean=" + enableClean +
                ", enableReportCorruption=" + reportCorruption +
                ", enableReportHistoryExitInfo=" + reportHistoryExit +
                ", enableReportTrace=" + reportTrace +
                ", recoverMillis=" + recoverMillis +
                ", howLongEndMillis=" + howLongEndMillis +
                ", strictMode=" + strictMode +
                '}';
    }
}
