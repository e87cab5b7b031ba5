// Stand-in for the kernel network SDK's factory implementation: its calls go over OkHttp 3.
package com.sankuai.meituan.kernel.net.impl;

import okhttp3.OkHttpClient;

public class INetFactoryImpl {
    public final OkHttpClient client = new OkHttpClient();
}
