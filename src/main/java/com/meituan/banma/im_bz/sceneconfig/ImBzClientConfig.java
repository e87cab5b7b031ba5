/*
 * Scene configuration holding IM client settings, named by the scene name scene_client_config that
 * getSceneName returns.
 */
package com.meituan.banma.im_bz.sceneconfig;

import android.support.annotation.NonNull;

import com.meituan.banma.sceneconfig.scene.BaseSceneConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImBzClientConfig extends BaseSceneConfig {
    public static final String SCENE_NAME = "scene_client_config";
    public static ChangeQuickRedirect changeQuickRedirect;

    public int customerContactStayTime;

    public int assessTimeOptimizeSwitch;

    public ImBzClientConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2820446)) {
            PatchProxy.accessDispatch(args, this, redirect, 2820446);
            return;
        }
        // These defaults apply to every instance built here, including the fallback that
        // ImBzClientConfigModel.getClientConfig returns when no config is bound.
        this.customerContactStayTime = 12;
        this.assessTimeOptimizeSwitch = 1;
    }

    @Override
    @NonNull
    public String getSceneName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5311159)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 5311159);
        }
        return SCENE_NAME;
    }
}
