package com.meituan.banma.databoard.crossprocess;

/**
 * 跨进程数据变更回调：另一进程写入 key 后收到通知
 */
public interface CrossProcessListener {
    void onDataChanged(String key, String className, boolean isDataChanged);

    /**
     * The name CrossProcessNotifier calls on a broadcast from another process.
     */
    default void onCrossProcessChange(String key, String className, boolean isDataChanged) {
        onDataChanged(key, className, isDataChanged);
    }
}
