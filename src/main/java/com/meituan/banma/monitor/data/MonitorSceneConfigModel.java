/*
 * Keeps one shared instance whose mClientConfig field is bound to scene config by
 * SceneConfigBinder.bind in the constructor. Callers read the config through getClientConfig,
 * whose own body never returns null.
 */
package com.meituan.banma.monitor.data;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.processor.SceneConfig;
import com.meituan.banma.sceneconfig.util.SceneConfigBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorSceneConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SceneConfig
    public MonitorClientConfig mClientConfig;
    /**
     * Built eagerly when the class loads, so binding also happens at that point.
     */
    public static final MonitorSceneConfigModel instance = new MonitorSceneConfigModel();

    public static MonitorSceneConfigModel getInstance() {
        return instance;
    }

    public MonitorSceneConfigModel() {
        SceneConfigBinder.bind(this);
    }

    @NonNull
    public MonitorClientConfig getClientConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 15440866)) {
            return (MonitorClientConfig) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 15440866);
        }
        // While no config is bound, each call logs once and builds a new default instance. Changes
        // made to that returned object are therefore lost on the next call.
        if (this.mClientConfig == null) {
            Logger2.info("MonitorSceneConfigModel", "client config is null");
        }
        return this.mClientConfig == null ? new MonitorClientConfig() : this.mClientConfig;
    }
}
