/*
 * Plain mutable holder. StorageThread passes key, json and time unchanged to the delegate's put.
 */
package com.meituan.banma.storage;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 一条待写入的记录：key、序列化后的 json 与写入时间
 */
public class StorageRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String json;
    public long time;
}
