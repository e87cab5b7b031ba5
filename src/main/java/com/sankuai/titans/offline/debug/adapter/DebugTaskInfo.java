/*
 * Plain data holder for one task's state, passed to the DebugAdapter task callbacks.
 */
package com.sankuai.titans.offline.debug.adapter;

public class DebugTaskInfo {
    public String status;

    public long startTime;

    public boolean finished;

    public String taskId;
    /**
     * 名字
     */
    public String name;

    public String message;

    public String extra;
}
