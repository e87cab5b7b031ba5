/*
 * Binds a HybridScheduler to the TrafficLightConfig scene. The constructor subscribes the
 * scheduler's trafficLightConfig field to config updates and makes sure that field is not left
 * null.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.imagetdetect.hybridschedule.TrafficLightConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HybridScheduler$$Bind
        implements ISceneBinder {
    public HybridScheduler$$Bind(HybridScheduler scheduler) {
        if (PatchProxy.isSupport(new Object[]{scheduler}, this, changeQuickRedirect, 4585454)) {
            PatchProxy.accessDispatch(new Object[]{scheduler}, this, changeQuickRedirect, 4585454);
            return;
        }
        CmdCenter.getInstance().getBehavior(TrafficLightConfig.class).subscribe(new SceneConfigSubscriber(scheduler, "trafficLightConfig"));
        // A default config is set when no value is present yet, so schedule and buildFactors can
        // read its fields right away.
        if (scheduler.trafficLightConfig == null) {
            scheduler.trafficLightConfig = new TrafficLightConfig();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
