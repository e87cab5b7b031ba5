/*
 * Binds a TaskIpcManager instance to its configuration: it subscribes a SceneConfigSubscriber for
 * EngineTaskConfig under the field name "mConfig", then installs a default EngineTaskConfig if
 * that field is still null, so isEngineReady has an object to read its trigger switch from.
 */
package com.meituan.banma.matrix.ipc;

import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.banma.matrix.ipc.taskipc.config.EngineTaskConfig;
import com.meituan.banma.sceneprocessor.ISceneBinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TaskIpcManager$$Bind implements ISceneBinder {
  public static ChangeQuickRedirect changeQuickRedirect;
  public TaskIpcManager$$Bind(TaskIpcManager sceneEntry) {
    if (PatchProxy.isSupport(new Object[]{sceneEntry}, this, changeQuickRedirect, 14060520)) {
    PatchProxy.accessDispatch(new Object[]{sceneEntry}, this, changeQuickRedirect, 14060520);
    return;
  } 


    CmdCenter.getInstance().getBehavior(EngineTaskConfig.class).subscribe(new SceneConfigSubscriber(sceneEntry, "mConfig"));
    if (sceneEntry.mConfig == null) {
      sceneEntry.mConfig = new EngineTaskConfig();
    }
  }
}
