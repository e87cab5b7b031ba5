/*
 * Nested report configuration that Gson writes as commonTag, h5Env and urlPreprocess sections.
 * Apart from Gson's reflection, the private constructor means instances come only from Builder.
 * Builder starts with every section null and can fill only commonTag. h5Env and urlPreprocess stay
 * null unless code assigns them directly, and by default Gson leaves null fields out of its
 * output.
 */
package com.sankuai.titans.protocol.bean.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportConfig {
    @Expose
    @SerializedName("commonTag")
    public CommonTag commonTag;

    @Expose
    @SerializedName("h5Env")
    public H5Env h5Env;

    @Expose
    @SerializedName("urlPreprocess")
    public UrlPreprocess urlPreprocess;

    private ReportConfig() {

    }

    public static class CommonTag {
        @Expose
        @SerializedName("titansCoreVersion")
        public String titansCoreVersion;
    }

    /**
     * Groups a WebView init tag, stage durations and an init timestamp; any of the three may be
     * null.
     */
    public static class H5Env {
        @Expose
        @SerializedName("tag")
        public WebViewTag tag;
        @Expose
        @SerializedName("timing")
        public TimingInfo timing;
        @Expose
        @SerializedName("timestamp")
        public H5EnvInitTiming timestamp;
    }

    /**
     * Unset durations stay 0, which reads the same as a measured zero.
     */
    public static class TimingInfo {
        @Expose
        @SerializedName("h5EnvPrepare")
        public long h5EnvPrepare;
        @Expose
        @SerializedName("webviewPrepare")
        public long webviewPrepare;
        @Expose
        @SerializedName("nativeLayout")
        public long nativeLayout;
        @Expose
        @SerializedName("pagePreprocess")
        public long pagePreprocess;
    }

    public static class WebViewTag {
        @Expose
        @SerializedName("isWebViewInitialed")
        public boolean isWebViewInitialed;
    }

    public static class H5EnvInitTiming {
        @Expose
        @SerializedName("h5EnvInit")
        public long h5EnvInit;
    }

    public static class UrlPreprocess {
        @Expose
        @SerializedName("timing")
        public UrlPreprocessTiming timing;
        @Expose
        @SerializedName("tag")
        public TagConfig tag;
    }

    public static class UrlPreprocessTiming {
        @Expose
        @SerializedName("urlPreprocess")
        public long urlPreprocessTime;
    }

    public static class TagConfig {
        @Expose
        @SerializedName("isInterJump")
        public boolean isInterJump;

    }

    public static class Builder {
        public ReportConfig config;

        public Builder() {
            config = new ReportConfig();
        }

        public Builder setTitansCoreVersion(String titansCoreVersion) {
            // Created on first use, so a repeated call reuses the same CommonTag and only
            // overwrites the version.
            if (config.commonTag == null) {
                config.commonTag = new CommonTag();
            }
            config.commonTag.titansCoreVersion = titansCoreVersion;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so a setter called later on the
         * same builder still changes an already built config.
         */
        public ReportConfig build() {
            return config;
        }
    }
}
