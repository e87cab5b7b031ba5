/*
 * Subscribes an AppConfigModel to ClientConfig updates from SceneConfigCenter and passes the field
 * name "mSceneClientConfig", which must match the model's @SceneConfig field. The constructor
 * first asks PatchProxy whether a redirect is installed; if so, it dispatches there and returns
 * without running its body.
 */
package com.meituan.banma.terminator.sceneconfig;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppConfigModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AppConfigModel$$SceneConfigBind(final AppConfigModel appConfigModel) {
        Object[] params = {appConfigModel};
        ChangeQuickRedirect changeQuickRedirect = AppConfigModel$$SceneConfigBind.changeQuickRedirect;
        // When PatchProxy takes this path the subscription below is never made, so this binder
        // delivers no updates to the model.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, 9794012)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, 9794012);
            return;
        }
        // Writes every ClientConfig update into the model's mSceneClientConfig field
        SceneConfigCenter.getInstance().observeSceneConfig(ClientConfig.class).subscribe(new SceneConfigSubscriber(appConfigModel, "mSceneClientConfig"));
    }
}
