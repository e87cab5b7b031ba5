/*
 * Connects FlowDegradeModel to scene config updates. Constructing this binder is its whole effect,
 * since the constructor subscribes and the class has no other members.
 */
package com.meituan.banma.bizcommon.flowdegrade;

import com.meituan.banma.bizcommon.bizdata.BizClientConfig;
import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.processor.ISceneBinder;
import com.meituan.banma.sceneconfig.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FlowDegradeModel$$SceneConfigBind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FlowDegradeModel$$SceneConfigBind(FlowDegradeModel flowDegradeModel) {
        Object[] objArr = {flowDegradeModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3371433)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3371433);
            return;
        }
        // The string passed here must equal the name of FlowDegradeModel's @SceneConfig field,
        // bizClientConfig. The subscription is for BizClientConfig values.
        SceneConfigCenter.getInstance().observeSceneConfig(BizClientConfig.class).subscribe(new SceneConfigSubscriber(flowDegradeModel, "bizClientConfig"));
    }
}
