/*
 * Declares the network module's factory contract: setConfig supplies a NetConfig, isEnabled and
 * getSettings report state, and the create methods return RawCall factories (built from a
 * RawCallConfig or chosen by implementation name) and WebSocket factories built from a
 * WebSocketConfig.
 */
package com.sankuai.meituan.kernel.net;

import android.support.annotation.NonNull;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.WebSocket;

/**
 * 网络模块工厂接口
 */
public interface INetFactory {

    /**
     * 设置通用配置信息
     *
     * @param config 通用配置信息
     */
    void setConfig(NetConfig config);

    /**
     * Reports whether the factory is usable; the interface itself ties this to no other call.
     */
    boolean isEnabled();

    NetSettings getSettings();

    /**
     * 创建RawCallFactory对象
     *
     * @return RawCallFactory对象
     */
    RawCall.Factory createRawCallFactory(@NonNull RawCallConfig factoryConfig);

    /**
     * 创建不同实现的RawCallFactory对象
     *
     * @return RawCallFactory对象
     */
    RawCall.Factory createRawCallFactoryByName(String name);

    /**
     * 创建WebSocketFactory对象
     *
     * @return WebSocketFactory对象
     */
    WebSocket.Factory createWebSocketFactory(@NonNull WebSocketConfig factoryConfig);

}
