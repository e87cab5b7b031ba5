/*
 * Subscribes a MonitorSceneConfigModel to MonitorClientConfig updates from SceneConfigCenter, with
 * the field "mClientConfig" as the target. The subscription is made inside the constructor, so
 * creating the object is the only call needed.
 */
package com.meituan.banma.monitor.data;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MonitorSceneConfigModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MonitorSceneConfigModel$$SceneConfigBind(MonitorSceneConfigModel model) {
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 709274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 709274);
        } else {
            // The string names the field on MonitorSceneConfigModel, so it has to change whenever
            // that field is renamed.
            SceneConfigCenter.getInstance().observeSceneConfig(MonitorClientConfig.class).subscribe(new SceneConfigSubscriber(model, "mClientConfig"));
        }
    }
}
