/*
 * Wires a BizConfigModel into the scene config center. Building the binder subscribes to
 * BizClientConfig updates and routes them through a SceneConfigSubscriber made from the target and
 * a field name. The binder keeps no state of its own beyond the patch hook.
 */
package com.meituan.banma.bizcommon.bizdata;

import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 编译时生成类，无需开发人员维护
 */

public final class BizConfigModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BizConfigModel$$SceneConfigBind(BizConfigModel target) {
        Object[] params = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10561505)) {
            PatchProxy.accessDispatch(params, this, redirect, 10561505);
            return;
        }
        SceneConfigCenter sceneConfigCenter = SceneConfigCenter.getInstance();
        // This string matches the @SceneConfig field name in BizConfigModel, so keep the two in
        // step when renaming either.
        sceneConfigCenter.observeSceneConfig(BizClientConfig.class).subscribe(new SceneConfigSubscriber(target, "bizClientConfig"));
    }

}
