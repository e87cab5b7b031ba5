/*
 * Process-wide holder of the network client's scene config. The singleton's constructor calls
 * SceneConfigBinder.bind so the scene-config framework can fill mClientConfig. getClientConfig
 * always hands callers a non-null config, substituting defaults while none has arrived.
 */
package com.meituan.banma.base.net.data;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetSceneConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SceneConfig
    public NetClientConfig mClientConfig;

    public static final NetSceneConfigModel instance = new NetSceneConfigModel();

    public static NetSceneConfigModel getInstance() {
        return instance;
    }

    public NetSceneConfigModel() {
        SceneConfigBinder.bind(this);
    }

    @NonNull
    public NetClientConfig getClientConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7817948)) {
            return (NetClientConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7817948);
        }

        if (mClientConfig == null) {
            Logger2.info("NetSceneConfigModel", "client config is null");
        }
        // While the field is null, each call returns a fresh NetClientConfig with constructor
        // defaults and does not store it, so changes made to that object are not kept.
        return mClientConfig == null ? new NetClientConfig() : mClientConfig;
    }

}
