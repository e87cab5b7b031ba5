/*
 * Carries app, device, user, city, channel, network and OS details as strings, in the type that
 * StatisticsReporter.reportExtras takes. Each with* method sets one field and returns the same
 * instance, so a full set can be built in one chained expression.
 */
package com.sankuai.titans.protocol.services.statisticInfo;

public class StatisticExtras {

    /**
     * All fields start null and stay so until their with* method is called; getters return the
     * stored value unchanged, null included.
     */
    public String appName;
    public String appVersion;
    public String deviceId;
    public String userId;
    public String cityId;
    public String channel;
    public String network;
    public String osVersion;

    public String getAppName() {
        return appName;
    }

    /**
     * Returns this, not a copy, so the chain and the original reference share one object.
     */
    public StatisticExtras withAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public StatisticExtras withAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public StatisticExtras withDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public StatisticExtras withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getCityId() {
        return cityId;
    }

    public StatisticExtras withCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public StatisticExtras withChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getNetwork() {
        return network;
    }

    public StatisticExtras withNetwork(String network) {
        this.network = network;
        return this;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public StatisticExtras withOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }
}
