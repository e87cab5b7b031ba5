/*
 * Base for judge tasks: holds the list of detect data that subclasses iterate, plus defaults for
 * the rider id and experiment id.
 */
package com.meituan.banma.matrix.waybill.judge.task;

import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.waybill.data.DetectData;

import java.util.ArrayList;
import java.util.List;

public abstract class JudgeTask {

    public List<DetectData> detectDataList = new ArrayList<>();

    public JudgeTask(List<DetectData> detectDataList) {
        resetDetectData(detectDataList);
    }

    /**
     * Clears and refills the same list object, so a reference from getDetectDataList stays
     * current. Null input leaves the list empty.
     */
    public void resetDetectData(List<DetectData> detectDataList) {
        this.detectDataList.clear();
        if (detectDataList != null) {
            this.detectDataList.addAll(detectDataList);
        }
    }

    public List<DetectData> getDetectDataList() {
        return detectDataList;
    }

    public long getRiderId() {
        // Read from the manager's config on every call.
        return MatrixManager.getInstance().getConfig().getRider().riderId;
    }

    /**
     * Default experiment id for subclasses that keep none.
     */
    public String getExperimentId(long waybillId) {
        return "-1";
    }
}
