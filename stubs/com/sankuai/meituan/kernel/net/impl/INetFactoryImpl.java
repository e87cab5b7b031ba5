// Stand-in for the kernel network SDK's factory implementation (the ServiceLoader's INetFactory "kernel"): its
// calls go over OkHttp 3.
package com.sankuai.meituan.kernel.net.impl;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.NetConfig;
import com.sankuai.meituan.kernel.net.NetSettings;
import com.sankuai.meituan.kernel.net.RawCallConfig;
import com.sankuai.meituan.kernel.net.WebSocketConfig;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.WebSocket;

import okhttp3.OkHttpClient;

public class INetFactoryImpl implements INetFactory {
    public final OkHttpClient client = new OkHttpClient();
    private final NetSettings settings = new NetSettings();
    private NetConfig config;

    @Override
    public void setConfig(NetConfig config) {
        this.config = config;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public NetSettings getSettings() {
        return settings;
    }

    @Override
    public RawCall.Factory createRawCallFactory(RawCallConfig factoryConfig) {
        return OkHttp3CallFactory.create(client);
    }

    /** Every name gets the OkHttp transport (there is no other here). */
    @Override
    public RawCall.Factory createRawCallFactoryByName(String name) {
        return OkHttp3CallFactory.create(client);
    }

    /** No web socket transport here: the factory makes none. */
    @Override
    public WebSocket.Factory createWebSocketFactory(WebSocketConfig factoryConfig) {
        return new WebSocket.Factory() {
        };
    }
}
