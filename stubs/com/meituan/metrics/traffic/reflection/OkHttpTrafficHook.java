// Stand-in for the Meituan metrics SDK's traffic hook (com.meituan.metrics.traffic), written from the app's calls.
package com.meituan.metrics.traffic.reflection;

import okhttp3.OkHttpClient;

/** Counts the traffic of an OkHttp client; the stand-in installs nothing. */
public class OkHttpTrafficHook {
    public static void install(OkHttpClient.Builder builder) {
    }
}
