/*
 * Subscribes a low-frequency sensor tracker to scene-config updates when the binder is
 * constructed, then makes sure the tracker's mCollectConfig field is not left null.
 */
package com.meituan.banma.matrix.collect.sensor;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.LowFrequencyCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LowFrequencySensorTracker$$Bind implements ISceneBinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LowFrequencySensorTracker$$Bind(LowFrequencySensorTracker obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 5798322)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 5798322);
            return;
        }
        // The subscriber is given the tracker and the field name mCollectConfig. The null check
        // after it supplies a default LowFrequencyCollectConfig when no value has been set yet.
        CmdCenter.getInstance().getBehavior(LowFrequencyCollectConfig.class).subscribe(new SceneConfigSubscriber(obj, "mCollectConfig"));
        if (obj.mCollectConfig == null) {
            obj.mCollectConfig = new LowFrequencyCollectConfig();
        }
    }
}
