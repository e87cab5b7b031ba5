/*
 * Binds IotModel's iotModelConfig field to scene configuration. The constructor subscribes a
 * SceneConfigSubscriber for IoTModelConfig that names the target object and field. If the field is
 * still null after that, it installs a default IoTModelConfig, so readers such as
 * IotModel.cleanCache, which dereferences it, always have a value.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.model.IoTModelConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IotModel$$Bind implements ISceneBinder {
  public static ChangeQuickRedirect changeQuickRedirect;

  public IotModel$$Bind(final IotModel object) {
    final Object[] objects = {object};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, redirect, 553059)) {
      PatchProxy.accessDispatch(objects, this, redirect, 553059);
      return;
    }
    CmdCenter.getInstance()
        .getBehavior(IoTModelConfig.class)
        .subscribe(new SceneConfigSubscriber(object, "iotModelConfig"));
    if (object.iotModelConfig == null) {
      object.iotModelConfig = new IoTModelConfig();
    }
  }
}
