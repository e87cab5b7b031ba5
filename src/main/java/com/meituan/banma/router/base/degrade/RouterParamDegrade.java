/*
 * Scene config payload holding the integer router-param degrade switch, which reports itself as
 * belonging to the scene named "scene_client_config".
 */
package com.meituan.banma.router.base.degrade;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterParamDegrade extends BaseSceneConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * PageDegradeDataModel.isParamDegraded treats 1 as on and any other value as off.
     */
    public int routerParamDegrade;

    @Override
    @NonNull
    public String getSceneName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6379658) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6379658) : "scene_client_config";
    }
}
