/*
 * Binds a FeatureIPC instance to its configuration: it subscribes a SceneConfigSubscriber for
 * MatrixKVConfig under the field name "featureKVConfig", then installs a default MatrixKVConfig if
 * that field is still null, so FeatureIPC can read its switches before any configuration arrives.
 */
package com.meituan.banma.matrix.ipc;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.feature.config.MatrixKVConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FeatureIPC$$Bind implements ISceneBinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  public FeatureIPC$$Bind(FeatureIPC sceneEntry) {
    if (PatchProxy.isSupport(new Object[]{sceneEntry}, this, changeQuickRedirect, 12295532)) {
    PatchProxy.accessDispatch(new Object[]{sceneEntry}, this, changeQuickRedirect, 12295532);
    return;
  } 


    CmdCenter.getInstance().getBehavior(MatrixKVConfig.class).subscribe(new SceneConfigSubscriber(sceneEntry, "featureKVConfig"));
    if (sceneEntry.featureKVConfig == null) {
      sceneEntry.featureKVConfig = new MatrixKVConfig();
    }
  }
}
