/*
 * Binds scene config into an AlgDeployManager: the constructor subscribes a SceneConfigSubscriber
 * for the field named algDeployConfig to CmdCenter's AlgDeployConfig behavior, then makes sure
 * that field is not null.
 */
package com.meituan.banma.matrix.algdeploy;

import com.meituan.banma.matrix.algdeploy.config.AlgDeployConfig;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 将场景配置绑定到 AlgDeployManager 的 algDeployConfig 字段。
 */
public final class AlgDeployManager$$Bind implements ISceneBinder {

    public AlgDeployManager$$Bind(AlgDeployManager target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 6692350)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 6692350);
            return;
        }
        CmdCenter.getInstance()
                .getBehavior(AlgDeployConfig.class)
                .subscribe(new SceneConfigSubscriber(target,"algDeployConfig"));
        // If the field is still null after subscribing, a default AlgDeployConfig is stored, so
        // the target does not see null once construction finishes.
        if (target.algDeployConfig == null) {
            target.algDeployConfig = new AlgDeployConfig();
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
