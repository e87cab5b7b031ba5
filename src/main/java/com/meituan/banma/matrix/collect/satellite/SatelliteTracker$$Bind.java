/*
 * Connects a SatelliteTracker's mCollectConfig field to LocationCollectConfig updates from
 * CmdCenter through a SceneConfigSubscriber, and makes sure the field is non-null afterwards.
 */
package com.meituan.banma.matrix.collect.satellite;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SatelliteTracker$$Bind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SatelliteTracker$$Bind(SatelliteTracker obj) {
        // When PatchProxy supports this constructor, it handles the call and the binding below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, 3129289)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, 3129289);
            return;
        }
        CmdCenter.getInstance().getBehavior(LocationCollectConfig.class).subscribe(new SceneConfigSubscriber(obj, "mCollectConfig"));
        // If subscribing left the field unset, a default config is used.
        if (obj.mCollectConfig == null) {
            obj.mCollectConfig = new LocationCollectConfig();
        }
    }
}
