/*
 * Binder for NetSceneConfigModel. Constructing it subscribes to NetClientConfig updates from
 * SceneConfigCenter, through a SceneConfigSubscriber given the target and the name of the field to
 * fill.
 */
package com.meituan.banma.base.net.data;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetSceneConfigModel$$SceneConfigBind implements ISceneBinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public NetSceneConfigModel$$SceneConfigBind(NetSceneConfigModel target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 2592815)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 2592815);
            return;
        }

        // The target field is named by a string, which matches the @SceneConfig field
        // mClientConfig declared in NetSceneConfigModel.
        SceneConfigCenter.getInstance().
                observeSceneConfig(NetClientConfig.class).
                subscribe(new SceneConfigSubscriber(target, "mClientConfig"));
    }
}
