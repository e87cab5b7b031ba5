/*
 * Binds a HybridScheduleManager's trafficLightConfig field to configuration from CmdCenter. A
 * SceneConfigSubscriber naming that field is subscribed to TrafficLightConfig updates. The field
 * gets a fresh TrafficLightConfig if it is still null.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HybridScheduleManager$$Bind implements ISceneBinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建一个绑定器
     */
    public HybridScheduleManager$$Bind(HybridScheduleManager obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, the dispatched call runs
        // instead, and neither the subscription nor the default is set up.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7130245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7130245);
            return;
        }
        // 订阅交通灯配置的更新
        CmdCenter.getInstance()
                .getBehavior(TrafficLightConfig.class)
                .subscribe(new SceneConfigSubscriber(obj, "trafficLightConfig"));
        // 初始化默认值
        if (obj.trafficLightConfig == null) {
            obj.trafficLightConfig = new TrafficLightConfig();
        }
    }
}
