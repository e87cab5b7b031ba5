// Stand-in for the MSI runtime (com.meituan.msi.metrics.ApiMetrics): the API call metrics the containers
// report (source, business, API name), written to logcat.
package com.meituan.msi.metrics;

import android.util.Log;

public class ApiMetrics {
    public enum Source {
        TITANS
    }

    public static class Builder {
        Source source;
        String bizName;
        String apiName;
        boolean fromMsi;

        public Builder setSource(Source source) {
            this.source = source;
            return this;
        }

        public Builder setBizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public Builder setFromMsi(boolean fromMsi) {
            this.fromMsi = fromMsi;
            return this;
        }
    }

    public static void report(Builder metrics) {
        Log.d("msi-metrics", metrics.source + " " + metrics.bizName + " " + metrics.apiName + " fromMsi=" + metrics.fromMsi);
    }
}
