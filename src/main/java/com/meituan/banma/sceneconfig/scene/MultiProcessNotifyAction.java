/*
 * Rx callback bound to one scene name. The item it receives is ignored and serves only as a
 * trigger: each call logs, then asks SceneConfigCenter to notify that scene's config change.
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.SceneConfigCenter;

import rx.functions.Action1;

/**
 * 通知场景配置改变
 */

public class MultiProcessNotifyAction implements Action1 {

    public String sceneName;

    public MultiProcessNotifyAction(@NonNull String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void call(Object o) {
        Logger2.debug("MultiProcessNotifyAction",
                "call() called with: sceneName = [" + sceneName + "]");
        SceneConfigCenter.getInstance().notifySceneConfig2(sceneName);
    }
}
