/*
 * Subscribes a TrafficSceneConfigModel to TrafficClientConfig updates from the central scene
 * configuration service as soon as this binder is constructed.
 */
package com.meituan.banma.monitor.traffic.dataconfig;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TrafficSceneConfigModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TrafficSceneConfigModel$$SceneConfigBind(TrafficSceneConfigModel trafficSceneConfigModel) {
        Object[] objArr = {trafficSceneConfigModel};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7153770)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7153770);
        } else {
            // The target field is named by the string mClientConfig, so a rename of that field in
            // TrafficSceneConfigModel is not checked by the compiler here.
            SceneConfigCenter.getInstance().observeSceneConfig(TrafficClientConfig.class).subscribe(new SceneConfigSubscriber(trafficSceneConfigModel, "mClientConfig"));
        }
    }
}
