/*
 * Connects a tracker to LocationCollectConfig updates from CmdCenter through a
 * SceneConfigSubscriber that is given the field name "mCollectConfig", so that string must match
 * the tracker's field.
 */
package com.meituan.banma.matrix.collect.celltower;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.LocationCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CellTowerTracker$$Bind implements ISceneBinder  {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CellTowerTracker$$Bind(CellTowerTracker scene){
        if(PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 12621339)){
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 12621339);
            return;
        }
        CmdCenter.getInstance().getBehavior(LocationCollectConfig.class).subscribe(new SceneConfigSubscriber(scene, "mCollectConfig"));
        // Checked after subscribing, so a config already set is kept; the default instance is only
        // a fallback that leaves the field non-null.
        if(scene.mCollectConfig == null){
            scene.mCollectConfig = new LocationCollectConfig();
        }
    }
}
