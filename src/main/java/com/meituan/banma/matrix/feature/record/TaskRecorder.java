/*
 * Records feature values for one task into RecordStorage while the task config allows it. The
 * recorder ends the task when the config is switched off or reports stop. RecordManager creates
 * one recorder per task, asks acceptsKey for each incoming key and then calls recordFeature.
 * Finishing releases storage and asks the manager to remove the task and upload its file.
 */
package com.meituan.banma.matrix.feature.record;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.banma.matrix.base.monitor.Monitor;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.feature.RecordStorage;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

public class TaskRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecordTaskConfig taskConfig;
    public ArrayMap<String, Boolean> featureKeys;
    public volatile boolean recorded;//是否录制过feature

    /**
     * task must be non-null, because its taskId opens storage before updateConfig's null check
     * runs.
     */
    public TaskRecorder(RecordTaskConfig task) {
        if (PatchProxy.isSupport(new Object[] {task}, this, changeQuickRedirect, 8340384)) {
            PatchProxy.accessDispatch(new Object[] {task}, this, changeQuickRedirect, 8340384);
            return;
        }
        featureKeys = new ArrayMap<>();
        recorded = false;
        RecordStorage.initStorage(task.taskId);
        updateConfig(task);
    }

    public void updateConfig(RecordTaskConfig task) {
        if (PatchProxy.isSupport(new Object[] {task}, this, changeQuickRedirect, 16519820)) {

            PatchProxy.accessDispatch(new Object[] {task}, this, changeQuickRedirect, 16519820);
            return;
        }
        // Switching off ends the recording at once. Otherwise featureKeys is only added to here,
        // so keys from earlier configs are not removed.
        this.taskConfig = task;
        if (taskConfig == null || taskConfig.isSwitchOff()) {
            //录制开关关闭(或任务不合法)时清除任务
            finishRecording();
            return;
        }
        if (TextUtils.isEmpty(taskConfig.keyList)) {
            return;
        }
        String[] keyList = taskConfig.keyList.split(",");
        if (keyList.length <= 0) {
            return;
        }
        for (String key : keyList) {
            featureKeys.put(key, true);
        }
    }

    /**
     * 录制feature
     */
    public void recordFeature(String key, Object value) {
        if (PatchProxy
                .isSupport(new Object[] {key, value}, this, changeQuickRedirect, 6011201)) {
            PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, 6011201);
            return;
        }
        if (taskConfig == null) {
            return;
        }
        // timeInterval() 1 stores the value when both the DSL and geofence checks pass. 2 stops
        // the task and finishes it, and any other value makes the call do nothing. The 102 status
        // is sent once per recorder, on its first stored value.
        if (taskConfig.timeInterval() == 1) {
            if (taskConfig.dslPass() && taskConfig.geoFencePass()) {
                RecordStorage.saveValue(key, value);
                if (!recorded) {
                    recorded = true;
                    RecordManager.getInstance()
                            .reportTaskStatus(taskConfig.taskId, 102, "recordFeature");
                }
            }
        } else if (taskConfig.timeInterval() == 2) {
            //录制结束
            FeatureUtils.logReplay("record stop ");
            taskConfig.stop();
            finishRecording();
        }
    }

    /**
     * 判断是否录制feature值
     */
    public boolean acceptsKey(String key) {
        if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, 9172112)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[] {key}, this, changeQuickRedirect, 9172112);
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // An empty keyList accepts every key; otherwise a key is accepted only if updateConfig put
        // it in featureKeys. taskConfig is read here without a null check.
        if (TextUtils.isEmpty(taskConfig.keyList)) {
            return true;
        }
        if (featureKeys.get(key) == null || !featureKeys.get(key)) {
            return false;
        }
        return true;
    }

    /**
     * 结束录制
     */
    public void finishRecording() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2779961)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2779961);
            return;
        }
        // Storage is released before the manager removes the task and uploads its file. A null
        // config passes a null id, which removeTask ignores. The monitor report carries the count
        // and JSON of all feature names, and the count is 0 when there are none.
        RecordStorage.releaseStorage();
        RecordManager.getInstance().removeTask(taskConfig != null ? taskConfig.taskId : null);
        Set<String> allNames = FeatureManager.getInstance().getAllFeatureNames();
        Monitor.reportStatus(12000, 12032,
                "size:" + (allNames != null ? allNames.size() : 0),
                "value:" + JsonUtils.toJson2(allNames), null);
    }
}
