/*
 * Connects a BleTracker's mCollectConfig field to scene config updates. It subscribes a
 * SceneConfigSubscriber for BleCollectConfig on the CmdCenter behavior, naming the target field by
 * string. It then installs a default BleCollectConfig if the field is still null, so BleTracker
 * code that dereferences it without null checks does not fail.
 */
package com.meituan.banma.matrix.collect.ble;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.config.BleCollectConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final public class BleTracker$$Bind implements ISceneBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

	public BleTracker$$Bind(BleTracker target) {
    if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 6579737)) {
      PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 6579737);
      return;
    }
 
		{
			// The string must match the field name in BleTracker; renaming that field without
			// updating this breaks the subscription.
			CmdCenter.getInstance().getBehavior(BleCollectConfig.class)
					.subscribe(new SceneConfigSubscriber<>(target, "mCollectConfig"));

		}
        // Runs after subscribing, so any value the subscription has already set is kept and only a
        // still-empty field gets the default.
        if (target.mCollectConfig == null) {
            target.mCollectConfig = new BleCollectConfig();
        }
    }
}
