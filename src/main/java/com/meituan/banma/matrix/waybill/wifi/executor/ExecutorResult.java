/*
 * Holds the outcome of one Wi-Fi fence judgement: the final state code plus the snapshots that
 * produced it, with a compact toString for logging.
 */
package com.meituan.banma.matrix.waybill.wifi.executor;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于描述是否在围栏内
 */
public class ExecutorResult extends BaseBean {
    /**
     * 进围栏
     */
    public static final int STATE_IN = 1;

    /**
     * 未进围栏
     */
    public static final int STATE_OUT = 2;

    /**
     * 相似度和重合度的结果
     */
    public List<LocationSnapshot> snapshots;
    /**
     * WifiArrivePoiExecutor fills this in step with snapshots, so the entry at each index is the
     * poiId of the snapshot at the same index.
     */
    public List<String> snapshotExtras;
    /**
     * 判定结果
     */
    public int result;

    public ExecutorResult() {

    }

    public ExecutorResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ExecutorResult{" +
                "snapshots=" + getSnapshotsString() +
                ", result=" + result +
                '}';
    }

    @SuppressLint("DefaultLocale")
    private String getSnapshotsString() {
        if (snapshots == null) {
            return "null";
        }
        List<String> list = new ArrayList<>();
        for (LocationSnapshot snapshot : snapshots) {
            // Each snapshot is written as score_ratio_state, and the results are joined by colons;
            // for example, two snapshots give 0.85_0.60_1:0.10_0.00_2. snapshotExtras is not
            // printed.
            list.add(String.format("%.2f_%.2f_%d", snapshot.getScore(), snapshot.getRatio(), snapshot.getState()));
        }
        return TextUtils.join(":", list);
    }
}
