/*
 * Runnable that persists one scene's new value through an ObjectWriter and logs how long the write
 * took. Only if the write succeeds does it tell SceneConfigCenter to notify the scene in this
 * process and then run its multi-process check.
 */
package com.meituan.banma.sceneconfig.scene;

import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.sceneconfig.SceneConfigCenter;
import com.meituan.banma.sceneconfig.writer.ObjectWriter;

/**
 * 更新场景配置的task
 */
public class UpdateSceneConfigTask<T> implements Runnable {

    public String sceneName;
    public T value;
    public ObjectWriter<T> writer;

    public UpdateSceneConfigTask(String sceneName, T value, ObjectWriter<T> writer) {
        this.sceneName = sceneName;
        this.value = value;
        this.writer = writer;
    }

    @Override
    public void run() {
        try {
            long startTime = System.currentTimeMillis();
            // The notifications after the try block run only once this write has returned
            // normally.
            writer.write(sceneName, value);
            long writeCost = System.currentTimeMillis() - startTime;
            Logger2.debug("UpdateSceneConfigTask", "updateSceneConfig: write cost: " + writeCost + " ms");

        } catch (Throwable throwable) {
            Logger2.error("UpdateSceneConfigTask", "updateSceneConfig write error: "
                    + Log.getStackTraceString(throwable));
            return;
        }
        //刷新通知场景开关改变
        SceneConfigCenter.getInstance().notifySceneConfig2(sceneName);
        //多进程处理
        SceneConfigCenter.getInstance().checkMultiProcessAndNotify2(sceneName);
    }
}
