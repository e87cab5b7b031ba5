/*
 * Binds a WifiTracker's mCollectConfig field to WifiCollectConfig updates from CmdCenter, and
 * makes sure the field is not null once binding finishes.
 */
package com.meituan.banma.matrix.collect.wifi;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.WifiCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WifiTracker$$Bind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WifiTracker$$Bind(WifiTracker target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 8220739)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 8220739);
            return;
        }
        // The subscriber names the field by string, so "mCollectConfig" must match the field
        // declared in WifiTracker.
        CmdCenter.getInstance().getBehavior(WifiCollectConfig.class).subscribe(new SceneConfigSubscriber(target, "mCollectConfig"));
        // A default config is installed if nothing filled the field during subscription, so the
        // tracker can read it without null checks.
        if (target.mCollectConfig == null) {
            target.mCollectConfig = new WifiCollectConfig();
        }
    }
}
