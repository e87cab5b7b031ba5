/*
 * Scene configuration under the key "IOT_ENGINE_CONFIG" with two int switches, both set to 1 in
 * the constructor. The base class BaseSceneConfig2 uses getSceneKey and getFetchTime. Only
 * getSceneKey goes through a PatchProxy redirect check.
 */
package com.meituan.banma.matrix.ipc.taskipc.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Scene
public class EngineTaskConfig extends BaseSceneConfig2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both switches default to 1 unless loaded values replace them.
     */
    public int ENGINE_TASK_TRIGGER_SWITCH;
    public int MATRIX_IPC_TASK_TIMEOUT_CHECK;

    public EngineTaskConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14933800)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14933800);
            return;
        }
        this.ENGINE_TASK_TRIGGER_SWITCH = 1;
        this.MATRIX_IPC_TASK_TIMEOUT_CHECK = 1;
    }

    @Override
    public String getSceneKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10565095) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10565095) : "IOT_ENGINE_CONFIG";
    }

    @Override
    public int getFetchTime() {
        // There is no PatchProxy check here, so this constant cannot be redirected the way
        // getSceneKey can.
        return 1;
    }
}
