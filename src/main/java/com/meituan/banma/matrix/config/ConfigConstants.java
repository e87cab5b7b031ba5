/*
 * Holds defaults for sampling, upload, retention, batching, retries, thread pool size and the
 * on/off switches. Each value is a public static field that is not final. Any class can therefore
 * read or overwrite it at run time, and the change is seen by every reader in the process.
 */
package com.meituan.banma.matrix.config;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * ConfigConstants 是一个配置常量类，保存采集与上报相关的默认配置值。
 */
public class ConfigConstants {
    public static int sampleIntervalSeconds = 60;
    public static int compressEnabled = 1;
    public static String reportUrlPath = "/matrix/iotDataReport";
    public static int uploadIntervalSeconds = 180;
    public static int retentionHours = 24;
    public static int batchSize = 10;
    public static int logLevel = 2;
    public static int cacheHours = 36;
    public static String appIdPrimary = "YOUR_APP_ID_PRIMARY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String appIdSecondary = "YOUR_APP_ID_SECONDARY";
    public static int cacheEnabled = 1;
    /**
     * retryCount and failCount have no initializer, so both start at 0 as Java int statics.
     */
    public static int retryCount;
    public static int failCount;
    public static int maxRetries = 3;
    public static int threadPoolSize = 3;
    public static int maxRecords = 100;
    public static int reportSwitchDefault = 1;
    public static int collectSwitchDefault = 1;
    public static int featureSwitchDefault = 1;
    public static int batchLimit = 200;
    public static ChangeQuickRedirect changeQuickRedirect;
}
