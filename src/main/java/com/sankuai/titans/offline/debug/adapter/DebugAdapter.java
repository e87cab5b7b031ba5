/*
 * Hooks a debug tool implements to connect, clear, and receive task and page reports.
 */
package com.sankuai.titans.offline.debug.adapter;

public interface DebugAdapter {

    void connect();

    void disconnect();

    void clear();

    void onTaskInfo(DebugTaskInfo debugTaskInfo);

    void onTaskRemoved(DebugTaskInfo debugTaskInfo);

    void onPageInfo(DebugPageInfo debugPageInfo);
}
