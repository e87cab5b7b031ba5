package com.meituan.banma.matrix;

import android.location.Location;

import com.meituan.banma.matrix.base.log.LogHandler;
import com.meituan.banma.matrix.strategy.StrategyClient;
import com.meituan.banma.matrix.waybill.data.WaybillEvent;

import java.util.Map;

/**
 * 需要接入方实现的配置项
 */
public interface MatrixConfig {

    Location getLocation();

    boolean isTrackingEnabled();

    boolean isForeground();

    boolean isDebugEnabled();

    /**
     * Must not return null once features are registered, because FeatureRegistrar dereferences it
     * both at registration and in its callbacks.
     */
    WaybillEvent getRider();

    String getAppName();

    int getAppId();

    int getWorkStatus();

    StrategyClient getStrategy();

    LogHandler getLogger();

    /**
     * Receives the caller's params unchanged. The priority overload below receives them merged
     * with common device fields.
     */
    void report(String event, Map<String, Object> params, LogCallback callback);

    void report(String event, Map<String, Object> params, int priLevel);

    /**
     * 2 is the state that makes "_inBackground" report 1.
     */
    int getAppState();

    interface LogCallback {
        void onSuccess(int messageId, String message, String act);

        void onFailure(int messageId, String message, String act);
    }

    /**
     * Host switches of another version of this interface: whether the privacy SDK's WiFi / sensor
     * managers are used and whether satellite fixes are moved to GCJ-02. This host has none of them.
     */
    default boolean isPrivacyWifiEnabled() {
        return false;
    }

    default boolean isPrivacySensorEnabled() {
        return false;
    }

    default boolean isCoordinateTransformEnabled() {
        return false;
    }

    default boolean usePrivacyApi() {
        return false;
    }
}
