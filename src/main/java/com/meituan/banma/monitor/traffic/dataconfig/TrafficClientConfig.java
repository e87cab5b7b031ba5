/*
 * Scene configuration carrying the client switch for encrypting the traffic database, with
 * encryption on by default.
 */
package com.meituan.banma.monitor.traffic.dataconfig;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficClientConfig extends BaseSceneConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 1 means encrypt; any other value, such as 0 or 2, makes isEncryptDb return false.
     */
    public int encryptTrafficDb;

    public TrafficClientConfig() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11973901)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11973901);
        } else {
            // Default kept unless another value is assigned later.
            this.encryptTrafficDb = 1;
        }
    }

    public boolean isEncryptDb() {
        return this.encryptTrafficDb == 1;
    }

    /**
     * Identifies this configuration by the fixed scene name scene_client_config.
     */
    @Override // com.meituan.banma.sceneconfig.scene.BaseSceneConfig
    @NonNull
    public String getSceneName() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7952866)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7952866);
        }
        return "scene_client_config";
    }
}
