/*
 * Scene config for "RECORDING_SCENE" that turns its JSON task list into record, salvage and
 * event-subscription work. When refresh runs in the process named "daemon", it subscribes to
 * config emissions through a shared static counter. The counter makes the first emission only
 * count itself, and each later one calls updateRecordTasks. That method parses
 * RECORDING_SCENE_CONFIG, flags tasks whose times overlap the task before them, and hands the
 * whole list to RecordManager and SalvageManager. Event subscription only happens when
 * EVENT_FEATURE_RECORD_SWITCH is 1.
 */
package com.meituan.banma.matrix.feature.config;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.matrix.feature.record.RecordManager;
import com.meituan.banma.matrix.feature.record.RecordTaskConfig;
import com.meituan.banma.matrix.feature.salvage.SalvageManager;
import com.meituan.banma.matrix.feature.util.FeatureUtils;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.sceneprocessor.Scene;

import java.util.List;

import rx.functions.Action1;

@Scene
public class FeatureRecordConfig extends BaseSceneConfig2 {
    public static final String SCENE_CODE = "RECORDING_SCENE";

    public int FEATURE_RECORD_SWITCH = 1; // 录制开关，开：1 关: 0        default 1
    public int EVENT_FEATURE_RECORD_SWITCH = 0; // 事件录制开关，开：1 关: 0        default 0

    public String RECORDING_SCENE_CONFIG;



    /**
     * Static, so one count is shared by every instance and every subscription. It starts at 0, and
     * incrementRefreshCount returns the value from before the increment.
     */
    public static int from = 0;
    public static int getRefreshCount(){
        return from;
    }

    public static int incrementRefreshCount(){
        return from ++;
    }

    @Override
    public BaseSceneConfig2 refresh() {
        BaseSceneConfig2 config2 = super.refresh();
        // 仅在daemon进程监听配置更新，首次回调跳过
        if(AppContext.getContext() != null && ProcessUtils2.getProcessName(AppContext.getContext()).equals("daemon") ){
            sceneConfigBehavior.subscribe(new Action1<BaseSceneConfig2>() {
                @Override
                public void call(BaseSceneConfig2 baseSceneConfig2) {
                    // The check runs before the increment. The first callback sees 0 and skips;
                    // from the second callback on, the count is above 0 and tasks are updated.
                    if(getRefreshCount() > 0){
                        updateRecordTasks();
                    }
                    incrementRefreshCount();
                }
            });
        }
        return config2;
    }

    public void updateRecordTasks() {
        if (FEATURE_RECORD_SWITCH == 1 &&
                !TextUtils.isEmpty(RECORDING_SCENE_CONFIG) && FeatureUtils.isDaemonProcess()) {
            FeatureUtils.logReplay("RECORDING_SCENE_CONFIG " + RECORDING_SCENE_CONFIG);
            List<RecordTaskConfig> list = null;
            if (!TextUtils.isEmpty(RECORDING_SCENE_CONFIG)) {
                list = JsonUtils.fromJsonArray(RECORDING_SCENE_CONFIG, RecordTaskConfig.class);
            }
            if (list != null && list.size() > 0) {
                //校验时间
                for (int i = 0; i < list.size(); ++i) {
                    if (i > 0) {
                        if (list.get(i).beginTime < list.get(i - 1).endTime) {
                            list.get(i).timeInValid = true;
                            RecordManager.getInstance().reportTaskStatus(list.get(i).taskId, 101,"task time invalid");
                            FeatureUtils.logReplay("task "+list.get(i).taskId+" 时间范围与任务"+list.get(i - 1).taskId+"重合，无效");
                        }
                    }
                }
            }

            // list may be null here when the JSON parses to nothing; it is passed on unchanged.
            RecordManager.getInstance().updateTasks(list);
            //挽救任务开始
            SalvageManager.getInstance().replayTasks(list);
            if (EVENT_FEATURE_RECORD_SWITCH == 1) {
                RecordManager.getInstance().subscribeMatrixEvents(list);
            }
        }
    }



    @Override
    public int getFetchTime() {
        return 1;
    }

    @Override
    public String getSceneKey() {
        return SCENE_CODE;
    }
}
