// Stand-in for the Metrics SDK traffic hook (com.meituan.metrics.traffic.reflection.OkHttpTrafficHook): installs
// the traffic-counting interceptor on an OkHttp client. No metrics engine here, so the builder is left as it is.
package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

public class OkHttpTrafficHook {
    public static void install(OkHttpClient.Builder builder) {
    }

    /** Same as install. */
    public static void hook(OkHttpClient.Builder builder) {
        install(builder);
    }
}
