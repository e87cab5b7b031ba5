/*
 * Wires a FeatureConfigNotify to scene configuration. Its constructor subscribes the notify's
 * featureRecordConfig field, named by string, to FeatureRecordConfig updates from CmdCenter. It
 * then fills that field with a default instance if it is still null.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.feature.config.FeatureRecordConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FeatureConfigNotify$$Bind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The string given to SceneConfigSubscriber must match the field declared in
     * FeatureConfigNotify, because the subscriber receives only the target object and that name.
     */
    public FeatureConfigNotify$$Bind(FeatureConfigNotify notify) {
        Object[] objArr = {notify};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6636625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6636625);
            return;
        }
        // Subscribe the field to config updates, then fall back to a default instance
        CmdCenter.getInstance().getBehavior(FeatureRecordConfig.class)
                .subscribe(new SceneConfigSubscriber(notify, "featureRecordConfig"));
        // This check guarantees a non-null featureRecordConfig once construction ends, even if no
        // configuration has been delivered yet.
        if (notify.featureRecordConfig == null) {
            notify.featureRecordConfig = new FeatureRecordConfig();
        }
    }
}
