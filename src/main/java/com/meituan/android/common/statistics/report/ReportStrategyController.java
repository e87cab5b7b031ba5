/*
 * Throttles statistics uploads to 500000 per calendar day and trims the local event cache. The
 * daily count lives in the static fields sLastReportDate and sUploadCount, mirrored in shared
 * preferences along with the timestamp of the day it belongs to. checkIfAllowReport loads them on
 * first use, resets them when the date changes and then compares the count, while incUploadCount
 * raises and stores it. clearPostData is the cleanup path: it may drop the whole cache database,
 * then deletes entries older than seven days once more than 2000 are cached, reporting disk sizes
 * to the monitor.
 */
package com.meituan.android.common.statistics.report;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.statistics.utils.SntpUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ReportStrategyController {
    /**
     * Age in days, subtracted from the current device time, that marks entries deletable by
     * clearPostData.
     */
    public static final int OLD_DATE_CNT_TO_CLEAR = 7;

    public static final String KEY_GET_COUNT = "get_count";
    public static final String KEY_LOG_CNT_DETAIL = "detail";
    public static final String KEY_DISK_SIZE_BEFORE = "disk_size_before";
    public static final String KEY_DISK_SIZE_AFTER = "disk_size_after";

    public static final String KEY_RESULT = "result";
    public static final String KEY_REASON = "reason";
    public static final String KEY_UPLOAD_COUNT = "upload_count";
    public static final String KEY_CACHE_DISK_SIZE = "cache_disk_size";

    /**
     * Day key of the current count; it stays null until the first checkIfAllowReport, and that
     * null is what triggers loading from preferences.
     */
    public static String sLastReportDate;
    public static int sUploadCount;

    /**
     * Cached entry total above which old entries are deleted; a total of exactly 2000 keeps
     * everything.
     */
    public static final int LOG_CACHE_CNT_THRESHOLD = 2000;

    /**
     * Persists after every increment so that the next start loads the same count instead of zero.
     */
    public synchronized static void incUploadCount(Context context) {
        sUploadCount++;
        cacheUploadCount(context, sUploadCount);
    }

    public synchronized static boolean checkIfAllowReport(Context context) {
        // Loading must come before the day check so the stored date is compared with today; with
        // sLastReportDate still null the comparison fails and a restart on the same day would
        // reset the count.
        initReportParamsWhenAppFirstStart(context);
        updateReportParamsWhenCrossDay(context);
        // A count of 499999 still passes; after one more increment the next check fails and
        // reports the count to the monitor.
        boolean allowReport = sUploadCount < 500000;
        if (!allowReport) {
            LxMonitorManager.getInstance().sendEventReportError("Reporter#allowReport", null,
                    "k2=" + sUploadCount);
        }
        return allowReport;
    }

    private synchronized static void initReportParamsWhenAppFirstStart(Context context) {
        if (sLastReportDate != null) {
            return;
        }
        LogUtil.log("checkIfAllowReport init lastReportDate and uploadCount when app first start");
        sLastReportDate = DateTimeUtils.stmToDate(getUploadCountTimestamp(context));
        sUploadCount = getUploadCountFromCache(context);
    }

    private synchronized static void updateReportParamsWhenCrossDay(Context context) {
        // The day comes from SntpUtil time, and the same timestamp is stored so that a later start
        // derives the same day key.
        long timestamp = SntpUtil.currentTimeMillis();
        String todayDate = DateTimeUtils.stmToDate(timestamp);
        LogUtil.log(
                "checkIfAllowReport lastReportDate: " + sLastReportDate + ", today: " + todayDate + ", uploadCount: "
                        + sUploadCount);
        if (TextUtils.equals(todayDate, sLastReportDate)) {
            return;
        }
        LogUtil.log("checkIfAllowReport not same date, reset lastReportDate and uploadCount");
        sLastReportDate = todayDate;
        cacheUploadCountTimestamp(context, timestamp);
        // Zero is written to preferences as well, so a restart later that day loads the reset
        // count.
        sUploadCount = 0;
        cacheUploadCount(context, sUploadCount);
    }

    /**
     * Replaces only the in-memory count; preferences keep the old value until the next
     * incUploadCount or day reset.
     */
    public static void setCurrentCount(int allCount) {
        sUploadCount = allCount;
    }


    public static void clearPostData(Context context, ICacheHandler cacheHandler) {
        try {
            // Runs before counting, so the counts and sizes below describe the cache after any
            // database deletion.
            handleUploadExceed(context, cacheHandler);
            Map<String, Integer> countDetail = cacheHandler.getCountDetail();
            int totalCount = 0;
            // Sums every category from getCountDetail; for example 1500 and 800 give 2300, which
            // is over the threshold.
            for (Integer count : countDetail.values()) {
                totalCount += count;
            }

            JSONObject debugJson = new JSONObject();
            long dbSize = cacheHandler.getCacheDiskSize();
            try {
                debugJson.put(KEY_GET_COUNT, totalCount);
                debugJson.put(KEY_LOG_CNT_DETAIL, new JSONObject(countDetail));
                debugJson.put(KEY_DISK_SIZE_BEFORE, dbSize);
            } catch (Exception e) {
                LogUtil.logE(e);
            }

            if (totalCount > LOG_CACHE_CNT_THRESHOLD) {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The cutoff is the device time seven days back, passed to deletePostData in
                // milliseconds.
                calendar.add(Calendar.DAY_OF_YEAR, -OLD_DATE_CNT_TO_CLEAR);

                date = calendar.getTime();
                long endTime = date.getTime();
                cacheHandler.deletePostData(endTime);
                // Re-read so the monitor sees sizes before and after deletion; without deletion
                // both equal the first reading.
                dbSize = cacheHandler.getCacheDiskSize();
            }

            debugJson.put(KEY_DISK_SIZE_AFTER, dbSize);
            LxMonitorManager.getInstance().sendDBDataCount(debugJson);

        } catch (Exception e) {
            LogUtil.logE(e);
        }
    }

    private static void handleUploadExceed(Context context, ICacheHandler cacheHandler) {
        if (context == null || cacheHandler == null) {
            return;
        }
        // Reads the persisted count rather than sUploadCount, so it works even before
        // checkIfAllowReport has loaded the static fields.
        int uploadCount = getUploadCountFromCache(context);
        // Deletion needs both a stored count at the daily limit and the size check below; either
        // one alone leaves the database in place.
        if (uploadCount < 500000) {
            return;
        }
        long dbSize = cacheHandler.getCacheDiskSize();
        // Only drop the cache database once it has grown beyond 100 MB
        if (dbSize <= 100 * 1024 * 1024) {
            return;
        }
        boolean deleteDbResult = false;
        String reason = null;
        try {
            // Deletes the database file by name; a thrown exception leaves the result false and
            // records its text as the reason.
            File dbPath = context.getDatabasePath("mt-statistics-db-cache");
            deleteDbResult = SQLiteDatabase.deleteDatabase(dbPath);
        } catch (Exception e) {
            reason = e.toString();
            LogUtil.logE(e);
        }
        sendDeleteDbResult(deleteDbResult, reason, uploadCount, dbSize);
    }

    private static void sendDeleteDbResult(boolean result, String reason, int uploadCount, long cacheDiskSize) {
        JSONObject debugJson = new JSONObject();
        try {
            debugJson.put(KEY_RESULT, result);
            // On success reason is null, and org.json's put removes the key for a null value, so
            // the payload then has no reason field.
            debugJson.put(KEY_REASON, reason);
            debugJson.put(KEY_UPLOAD_COUNT, uploadCount);
            debugJson.put(KEY_CACHE_DISK_SIZE, cacheDiskSize);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        LogUtil.log("handleUploadExceed:\n" + debugJson);
        LxMonitorManager.getInstance().sendRebuildDBMonitor(debugJson);
    }

    public static void cacheUploadCount(Context context, int count) {
        SharedPreferencesHelper.getInstance(context).setReportUploadCount(count);
    }

    private static int getUploadCountFromCache(Context context) {
        return SharedPreferencesHelper.getInstance(context).getReportUploadCount();
    }

    /**
     * The stored value is a timestamp, not a date string; initReportParamsWhenAppFirstStart turns
     * it back into the day key.
     */
    private static long getUploadCountTimestamp(Context context) {
        return SharedPreferencesHelper.getInstance(context).getLastSyncCountTime();
    }

    private static void cacheUploadCountTimestamp(Context context, long timestamp) {
        SharedPreferencesHelper.getInstance(context).setLastSyncCountTime(timestamp);
    }

}
