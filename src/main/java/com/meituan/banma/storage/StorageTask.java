/*
 * FLUSH tasks ignore record. Any other task with a null record does nothing.
 */
package com.meituan.banma.storage;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 存储线程处理的任务：写入一条记录或刷盘
 */
public class StorageTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public enum TaskType {
        WRITE,
        FLUSH
    }

    public TaskType type;
    public StorageRecord record;
}
