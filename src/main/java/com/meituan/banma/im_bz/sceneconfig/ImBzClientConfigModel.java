/*
 * Process-wide holder of the current ImBzClientConfig, whose @SceneConfig field is registered for
 * binding by SceneConfigBinder.bind in the constructor. On the unpatched path getClientConfig
 * never returns null: until a config is bound it logs and returns a new default ImBzClientConfig.
 */
package com.meituan.banma.im_bz.sceneconfig;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImBzClientConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so binding starts the first time the class is used.
     */
    public static final ImBzClientConfigModel INSTANCE = new ImBzClientConfigModel();
    @SceneConfig
    public ImBzClientConfig mImBzClientConfig;

    public ImBzClientConfigModel() {
        SceneConfigBinder.bind(this);
    }

    public static ImBzClientConfigModel getInstance() {
        return INSTANCE;
    }

    @NonNull
    public ImBzClientConfig getClientConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10086152)) {
            return (ImBzClientConfig) PatchProxy.accessDispatch(args, this, redirect, 10086152);
        }
        if (this.mImBzClientConfig == null) {
            Logger2.debug("ImBzClientConfigModel", "mIMClientConfig is null");
        }
        // The fallback is a new object on each call, so changes made to it are not kept.
        return this.mImBzClientConfig == null ? new ImBzClientConfig() : this.mImBzClientConfig;
    }
}
