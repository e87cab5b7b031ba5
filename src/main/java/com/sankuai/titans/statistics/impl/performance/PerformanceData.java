/*
 * Holds one performance record whose exposed fields Gson serializes under the names in
 * SerializedName. Every setter returns this, so PagePerformance builds each record in one chain.
 * The five event setters write eventName and eventCode from BaseStatistics and pick which kind of
 * record is sent; when several are called, the last one wins.
 */
package com.sankuai.titans.statistics.impl.performance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.titans.statistics.impl.base.BaseStatistics;

public class PerformanceData extends BaseStatistics {

    @Expose
    @SerializedName("titansVersion")
    public String titansVersion;

    @Expose
    @SerializedName("isTitansInited")
    public int titansInited;

    /**
     * Holds either a UrlTimer duration in milliseconds or a negative status code from -1 to -6, or
     * 0 when no timer existed.
     */
    @Expose
    @SerializedName("netLoad")
    public long netLoad;

    @Expose
    @SerializedName("kernel")
    public String kernel;

    @Expose
    @SerializedName("globalInitTime")
    public long globalInitTime;

    @Expose
    @SerializedName("nativeCreateTime")
    public long nativeCreateTime;

    @Expose
    @SerializedName("webViewCreateTime")
    public long webViewCreateTime;

    @Expose
    @SerializedName("webViewEnvInitTime")
    public long webViewEnvInitTime;

    @Expose
    @SerializedName("handleUrlTime")
    public long handleUrlTime;

    /**
     * PagePerformance sends this with a span measured on the uptime clock from the session timer
     * start.
     */
    public PerformanceData setPageLoad() {
        eventName = "PageLoad";
        eventCode = "22010";
        return this;
    }

    public PerformanceData setFullPageLoad() {
        eventName = "FullPageLoad";
        eventCode = "22020";
        return this;
    }

    /**
     * PagePerformance sends this with a span from the session timer's wall-clock start to a
     * pending time given by the caller.
     */
    public PerformanceData setPageLoadFsp() {
        eventName = "PageLoadFSP";
        eventCode = "22030";
        return this;
    }

    public PerformanceData setFullPageLoadFsp() {
        eventName = "FullPageLoadFSP";
        eventCode = "22040";
        return this;
    }

    /**
     * Used for the combined record that carries the five phase durations; the other event setters
     * leave those fields at zero.
     */
    public PerformanceData setNativeLoadTime() {
        eventName = "NativeLoadTime";
        eventCode = "22000";
        return this;
    }

    public PerformanceData setTitansInited(int titansInited) {
        this.titansInited = titansInited;
        return this;
    }

    public PerformanceData setTitansVersion(String titansVersion) {
        this.titansVersion = titansVersion;
        return this;
    }

    public PerformanceData setNetLoad(long netLoad) {
        this.netLoad = netLoad;
        return this;
    }

    public PerformanceData setKernel(String kernel) {
        this.kernel = kernel;
        return this;
    }

    public PerformanceData setGlobalInitTime(long globalInitTime) {
        this.globalInitTime = globalInitTime;
        return this;
    }

    public PerformanceData setNativeCreateTime(long nativeCreateTime) {
        this.nativeCreateTime = nativeCreateTime;
        return this;
    }

    public PerformanceData setWebViewCreateTime(long webViewCreateTime) {
        this.webViewCreateTime = webViewCreateTime;
        return this;
    }

    public PerformanceData setWebViewEnvInitTime(long webViewEnvInitTime) {
        this.webViewEnvInitTime = webViewEnvInitTime;
        return this;
    }

    public PerformanceData setHandleUrlTime(long handleUrlTime) {
        this.handleUrlTime = handleUrlTime;
        return this;
    }
}
