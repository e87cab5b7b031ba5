/*
 * Binder that, on construction, subscribes the given model to scene config updates of type
 * RouterParamDegrade, pairing the target with the field name "paramDegrade".
 */
package com.meituan.banma.router.base.degrade;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageDegradeDataModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PageDegradeDataModel$$SceneConfigBind(PageDegradeDataModel target) {
        // PatchProxy.isSupport asks whether a hot patch replaces this constructor; if so,
        // accessDispatch runs the patch and the subscription below is skipped.
        if (!PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 9975016)) {
            SceneConfigCenter.getInstance().observeSceneConfig(RouterParamDegrade.class).subscribe(new SceneConfigSubscriber(target, "paramDegrade"));
        } else {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 9975016);
        }
    }
}
