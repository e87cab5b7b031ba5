// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2.raw;

/** Only named by the app (kernel.net.INetFactory's return type); no member of it is called. */
public interface WebSocket {
    interface Factory {
    }
}
