/*
 * Registers a config subscriber for IotMonitorConfig that is given the monitor and its
 * "iotMonitorConfig" field name.
 */
package com.meituan.banma.matrix.iotengine.monitor;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.sceneprocessor.ISceneBinder;

public final class IotEngineMonitorNew$$Bind implements ISceneBinder {
    public IotEngineMonitorNew$$Bind(final IotEngineMonitorNew object) {
        CmdCenter.getInstance()
                .getBehavior(com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig.class)
                .subscribe(new SceneConfigSubscriber(object, "iotMonitorConfig"));
        // If the subscription has not set the field, a default IotMonitorConfig is created so that
        // later reads of it never see null.
        if (object.iotMonitorConfig == null) {
            object.iotMonitorConfig = new com.meituan.banma.matrix.iotengine.monitor.IotMonitorConfig();
        }
    }
}
