/*
 * Keeps the current TrafficClientConfig for the process in an eagerly built singleton and always
 * hands out a non-null config, falling back to defaults when none has arrived.
 */
package com.meituan.banma.monitor.traffic.dataconfig;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficSceneConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialization, so SceneConfigBinder.bind runs the first time the class
     * is used.
     */
    public static final TrafficSceneConfigModel instance = new TrafficSceneConfigModel();

    @SceneConfig
    public TrafficClientConfig mClientConfig;

    public static TrafficSceneConfigModel getInstance() {
        return instance;
    }

    public TrafficSceneConfigModel() {
        SceneConfigBinder.bind(this);
    }

    @NonNull
    public TrafficClientConfig getClientConfig() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13002780)) {
            return (TrafficClientConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13002780);
        }
        // With no config bound yet, each call returns a new default object with encryption on, so
        // callers should not compare instances.
        if (this.mClientConfig == null) {
            Logger2.debug("TrafficSceneConfigModel", "client config is null");
        }
        TrafficClientConfig trafficClientConfig = this.mClientConfig;
        if (trafficClientConfig != null) {
            return trafficClientConfig;
        }
        return new TrafficClientConfig();
    }
}
