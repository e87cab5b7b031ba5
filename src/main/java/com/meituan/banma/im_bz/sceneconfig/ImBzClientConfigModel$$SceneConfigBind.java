/*
 * Binder that subscribes an ImBzClientConfigModel to ImBzClientConfig updates from
 * SceneConfigCenter, through a SceneConfigSubscriber aimed at the model's field named
 * mImBzClientConfig.
 */
package com.meituan.banma.im_bz.sceneconfig;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImBzClientConfigModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subscription happens in the constructor, so creating the binder starts observing; the string
     * mImBzClientConfig must match the model's field name, and renaming that field without
     * changing it would break the binding.
     */
    public ImBzClientConfigModel$$SceneConfigBind(ImBzClientConfigModel model) {
        Object[] args = {model};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5098069)) {
            PatchProxy.accessDispatch(args, this, redirect, 5098069);
        } else {
            // Binds the config to the field by its name
            SceneConfigCenter.getInstance().observeSceneConfig(ImBzClientConfig.class).subscribe(new SceneConfigSubscriber(model, "mImBzClientConfig"));
        }
    }
}
