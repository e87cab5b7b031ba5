/*
 * Subscribes FeatureManager's featureKVConfig field, named as a string, to MatrixKVConfig scene
 * updates through CmdCenter.
 */
package com.meituan.banma.matrix.feature;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class FeatureManager$$Bind implements ISceneBinder {
    public FeatureManager$$Bind(final FeatureManager target) {
        // FeatureKVConfig
        CmdCenter.getInstance().getBehavior(MatrixKVConfig.class)
                .subscribe(new SceneConfigSubscriber(target, "featureKVConfig"));

        // Without this default the field would stay null until a scene update arrives, and code
        // reading it right after binding would fail.
        if (target.featureKVConfig == null) {
            target.featureKVConfig = new MatrixKVConfig();
        }
    }
}
