/*
 * Subscribes the tracker's mCollectConfig field, by name, to HighFrequencyCollectConfig updates
 * from CmdCenter, then assigns a default config if none was set. As a result, the field is
 * non-null once this constructor returns.
 */
package com.meituan.banma.matrix.collect.sensor;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.HighFrequencyCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class HighFrequencySensorTracker$$Bind implements ISceneBinder {

    public HighFrequencySensorTracker$$Bind(HighFrequencySensorTracker instance) {
        CmdCenter.getInstance().getBehavior(HighFrequencyCollectConfig.class).subscribe(new SceneConfigSubscriber(instance, "mCollectConfig"));
        if (instance.mCollectConfig == null) {
            instance.mCollectConfig = new HighFrequencyCollectConfig();
        }
    }
}
