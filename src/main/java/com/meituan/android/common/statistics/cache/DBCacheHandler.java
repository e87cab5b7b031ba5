/*
 * Stores analytics events as rows of one SQLite table named "event" and hands them back for
 * upload, deletion, per-day counting and disk-size reporting. getInstance keeps one shared helper
 * on the "mt-statistics-db-cache" database, and the database methods lock that same instance, so
 * callers on different threads run one at a time. The flag mEventTableExist lets writes skip the
 * CREATE statement once it has run. It is cleared whenever the table is dropped, the connection is
 * closed after an error, or the file is rebuilt. Each insert, delete and query reports its outcome
 * to LxMonitorManager and adds to counters kept by SharedPreferencesHelper.
 */
package com.meituan.android.common.statistics.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.cat.LxMonitorManager;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * BaseSDK内部维护DB事务
 */
public class DBCacheHandler extends SQLiteOpenHelper implements ICacheHandler {
    /**
     * onUpgrade only acts for old versions below 7, so raising this number without adding a
     * matching branch there leaves the existing table untouched.
     */
    public static final int SCHEMA_VERSION = 7;

    /**
     * Holds the instance built by the first getInstance call, together with the Context that call
     * passed in.
     */
    @SuppressLint("StaticFieldLeak")
    public static DBCacheHandler sDBCacheHandler = null;
    public Context mContext;
    /**
     * In-memory hint that the CREATE statement has already succeeded on the current connection; it
     * is not read from the database, so every path that drops the table or closes the connection
     * must reset it.
     */
    public boolean mEventTableExist;

    /**
     * The error handler passed here is the DatabaseErrorHandler the platform calls on corruption;
     * each construction also sends a database-init monitor event.
     */
    public DBCacheHandler(Context context) {
        super(context, "mt-statistics-db-cache", null, SCHEMA_VERSION, new LXDBErrorHandler());
        mContext = context;

        LxMonitorManager.getInstance().sendDBInit();
    }

    /**
     * The first caller's context is kept; later calls return the same object whatever context they
     * pass.
     */
    public static synchronized DBCacheHandler getInstance(Context context) {
        if (sDBCacheHandler == null) {
            sDBCacheHandler = new DBCacheHandler(context);
        }
        return sDBCacheHandler;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtil.log("start update db from " + oldVersion + " to " + newVersion);
        // Every version below 7 drops and recreates the table, discarding cached events. A failure
        // is only reported and not rethrown, so the open still completes.
        if (oldVersion < 7) {
            try {
                LogUtil.log("onUpgrade oldVersion < 7");
                recreateTable(sqLiteDatabase);
            } catch (Exception e) {
                LxMonitorManager.getInstance().sendDBFailed("lxsdk_upgrade_failed", e.toString());
            }
        }
    }

    private void recreateTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "event");
        // Cleared before createTable because otherwise its guard would see the stale true value
        // and skip recreating the dropped table.
        mEventTableExist = false;
        createTable(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.log("start downgrade database from version " + oldVersion + " to " + newVersion);
        try {
            recreateTable(db);
        } catch (Exception e) {
            LogUtil.logE(e);
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        if (db != null) {
            // Write-ahead logging is turned off here; getCacheDiskSize still adds any -wal and
            // -shm files in case they exist on disk.
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public void writeEvent(ICacheHandler.Event event) {
        LogUtil.log("start to write event");
        // An event without a channel, environment or evs is rejected before any database work and
        // only reported as an insert failure, with no counters changed.
        if (event == null || TextUtils.isEmpty(event.getChannel()) || event.getEnvironment() == null || event.getEvs() == null) {
            LxMonitorManager.getInstance().sendDBFailed("lxsdk_insert_row_failed", "writeEvent(event) parameter error");
            return;
        }
        ContentValues cv;
        try {
            cv = new ContentValues();
            cv.put("channel", event.getChannel());
            cv.put("environment", event.getEnvironment().toString());
            cv.put("evs", event.getEvs().toString());
            cv.put("level", event.getLevel());

            // The stored time prefers a positive "stm" inside evs and falls back to getCtm(). For
            // example, evs {"stm":5000} stores 5000, while a missing or zero stm makes optLong
            // return 0 and getCtm() is used.
            long stm = event.getEvs().optLong("stm");
            cv.put("ctm", stm > 0 ? stm : event.getCtm());
        } catch (Throwable e) {
            LogUtil.logE(e);
            LxMonitorManager.getInstance().sendDBFailed("lxsdk_insert_row_failed", e.toString());
            return;
        }
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mContext);
        long id = -1;
        boolean success = false;
        synchronized (this) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                // Runs on every write; after the first success the flag makes it a no-op, and
                // after an error-triggered close it restores the table on the reopened connection.
                createTable(db);
                // insertOrThrow throws on constraint errors instead of returning -1, so both the
                // -1 branch and the catch block count as a failed insert.
                id = db.insertOrThrow("event", null, cv);
                // The row id, including -1 on failure, is stored on the event so that removeEvent
                // can later delete it by autokey.
                event.setId(id);
                success = id != -1;
                if (!success) {
                    LxMonitorManager.getInstance().sendDBFailed("lxsdk_insert_row_failed", "insert id == -1");
                    LxMonitorManager.getInstance().sendDBOperate("lxsdk_db_insert", 0, "insert id == -1");
                }
                LogUtil.log("write event end with id=" + id);
            } catch (Throwable e) {
                LogUtil.logE(e);
                tryHandleSQLiteException(db, e);
                LxMonitorManager.getInstance().sendDBFailed("lxsdk_insert_row_failed", e.toString());
                LxMonitorManager.getInstance().sendDBOperate("lxsdk_db_insert", 0, e.toString());
            }
            if (success) {
                LxMonitorManager.getInstance().sendDBOperateSuccess("lxsdk_db_insert");
            } else {
                // Both failure paths, the -1 result and an exception, reach this point and mark
                // the insert as failed before the success or failure counter is bumped.
                helper.markInsertFailed();
            }
            helper.uploadStatIncrease(success ? "db_insert_success_count" : "db_insert_failed_count", 1);
        }
    }

    @Override
    public boolean removeEvent(List<ICacheHandler.Event> list) {
        LogUtil.log("start to remove event list");
        List<Long> idList = getIdsFromEvents(list);
        return removeEventById(idList);
    }

    @Override
    public boolean removeEventById(List<Long> idList) {
        if (LogUtil.isLogEnabled()) {
            LogUtil.log("start to remove event list by ids: " + idList);
        }
        // An empty id list returns false before any counter or monitor call, so it is not recorded
        // as either success or failure.
        if (idList == null || idList.isEmpty()) {
            return false;
        }
        boolean success = true;
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mContext);
        synchronized (this) {
            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("DELETE FROM ").append("event").append(" WHERE ").append("autokey").append(" IN (");
                // The ids are Long values joined straight into the IN clause. For example, [3,7,9]
                // builds "DELETE FROM event WHERE autokey IN (3,7,9)".
                String ids = TextUtils.join(",", idList);
                stringBuilder.append(ids);
                stringBuilder.append(")");
                String sql = stringBuilder.toString();
                LogUtil.log("start remove events with " + sql);
                db.execSQL(sql);
            } catch (Throwable e) {
                LogUtil.logE(e);
                success = false;
                tryHandleSQLiteException(db, e);
                LxMonitorManager.getInstance().sendDBOperate("lxsdk_db_delete", 0, e.toString());
                LxMonitorManager.getInstance().sendDBFailed("lxsdk_delete_row_failed", e.toString());
                helper.markDeleteFailed();
            } finally {
                if (success) {
                    LxMonitorManager.getInstance().sendDBOperateSuccess("lxsdk_db_delete");
                }
                helper.uploadStatIncrease(success ? "db_delete_success_count" : "db_delete_failed_count", 1);
                // The data counter adds the number of ids requested, not the number of rows the
                // DELETE actually removed.
                helper.uploadStatIncrease(success ? "db_delete_success_data_count" : "db_delete_failed_data_count", idList.size());
            }
        }
        return success;
    }

    @Override
    public List<ICacheHandler.Event> getEvent(String where, String[] whereArg, int maxCount) {
        if (LogUtil.isLogEnabled()) {
            LogUtil.log("start to query event list: where=" + where + ", whereArg=" + Arrays.toString(whereArg) + ", maxCount=" + maxCount);
        }
        List<ICacheHandler.Event> eventList = new LinkedList<>();
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(mContext);
        boolean success = true;
        synchronized (this) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                String groupBy = null;
                String having = null;
                // Rows come back by level ascending, then rows whose ctm falls on today's local
                // date before older ones, then by insertion order. For example, a level-1 row from
                // yesterday comes before a level-2 row from today, and within one level, today's
                // rows come first.
                String orderBy = "level" + " ASC, "
                        + "CASE WHEN date('now','localtime') = date(CAST(" + "ctm"
                        + "/1000 AS INTEGER),'unixepoch','localtime') THEN 1 ELSE 0 END DESC, "
                        + "autokey" + " ASC";
                // maxCount becomes the SQL LIMIT text; where and whereArg pass straight through to
                // the query.
                String limit = String.valueOf(maxCount);

                try (Cursor cursor = db.query("event", null, where, whereArg, groupBy, having, orderBy, limit)) {
                    if (cursor == null || cursor.getCount() == 0) {
                        // Returning here still runs the finally block, so an empty result counts
                        // as a successful query with zero data.
                        return eventList;
                    }
                    cursor.moveToFirst();
                    do {
                        // Columns are read by position and follow the CREATE TABLE order: autokey,
                        // channel, environment, evs, level, ctm. pfcount is never read. A null
                        // level or ctm becomes -1, and a null id becomes 0.
                        ICacheHandler.Event event = new ICacheHandler.Event(cursor.isNull(1) ? null : cursor.getString(1),
                                cursor.isNull(2) ? null : cursor.getString(2),
                                cursor.isNull(3) ? null : cursor.getString(3),
                                cursor.isNull(4) ? -1 : cursor.getInt(4),
                                cursor.isNull(5) ? -1 : cursor.getLong(5)
                        );
                        event.setId(cursor.isNull(0) ? 0 : cursor.getLong(0));
                        eventList.add(event);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                try {
                    // Opening the database can itself throw here, so the cleanup call is wrapped
                    // to keep the failure reporting below running.
                    tryHandleSQLiteException(getWritableDatabase(), e);
                } catch (Throwable ignored) {
                }
                LxMonitorManager.getInstance().sendDBFailed("lxsdk_get_row_failed", e.toString());
                LxMonitorManager.getInstance().sendDBOperate("lxsdk_db_query", 0, e.toString());
                helper.markQueryFailed();
                success = false;
            } finally {
                if (success) {
                    LxMonitorManager.getInstance().sendDBOperateSuccess("lxsdk_db_query");
                    helper.uploadStatIncrease("db_query_data_count", eventList.size());
                }
                helper.uploadStatIncrease(success ? "db_query_success_count" : "db_query_failed_count", 1);
            }
        }
        if (LogUtil.isLogEnabled()) {
            LogUtil.log("query event list with result: " + getIdsFromEvents(eventList));
        }
        return eventList;
    }

    @Override
    @NonNull
    public Map<String, Integer> getCountDetail() {
        // Groups rows by how many local days separate today from the row's ctm date. For example,
        // five rows from today and two from three days ago give {"0":5,"3":2}. A null ctm makes
        // the difference null, and coalesce counts it under "0".
        String sql = "select "
                + "coalesce(cast((julianday(date('now','localtime'), 'localtime') - julianday(date("
                + "ctm" + "/1000, 'unixepoch', 'localtime'), 'localtime')) as integer), 0) as "
                + "day" + ", "
                + "count(1) as cnt "
                + "from " + "event" + " group by 1 ";
        LogUtil.log("start getCountDetail with sql " + sql);
        Map<String, Integer> map = new HashMap<>();
        synchronized (this) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                try (Cursor cursor = db.rawQuery(sql, null)) {
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        do {
                            if (!cursor.isNull(0) && !cursor.isNull(1)) {
                                map.put(String.valueOf(cursor.getInt(0)), cursor.getInt(1));
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Throwable e) {
                // On error the map keeps whatever rows were read before the failure; the method
                // never returns null.
                LogUtil.logE(e);
                try {
                    tryHandleSQLiteException(getWritableDatabase(), e);
                } catch (Throwable ignored) {
                }
            }
        }
        return map;
    }

    @Override
    public long getCacheDiskSize() {
        long dbSize = 0;
        synchronized (this) {
            try {
                String dbPath = mContext.getDatabasePath("mt-statistics-db-cache").getAbsolutePath();
                // File.length returns 0 for a missing file, so a database not yet created reports
                // 0, while an exception while resolving paths reports -1.
                dbSize = new File(dbPath).length();
                File wal = new File(dbPath + "-wal");
                dbSize += wal.exists() ? wal.length() : 0L;
                File shm = new File(dbPath + "-shm");
                dbSize += shm.exists() ? shm.length() : 0L;
            } catch (Exception e) {
                LogUtil.logE(e);
                dbSize = -1;
            }
        }
        return dbSize;
    }

    @Override
    public void deletePostData(long millis) {
        // A non-positive cutoff does nothing. Otherwise every row with ctm at or before millis is
        // deleted, and rows with a null ctm never match the comparison.
        if (millis <= 0) {
            return;
        }
        String sqlBuilder = "DELETE FROM " + "event" + " WHERE " + "ctm" + " <= " + millis;
        LogUtil.log("start delete post data: " + sqlBuilder);
        synchronized (this) {
            SQLiteDatabase db = null;
            try {
                db = this.getWritableDatabase();
                db.execSQL(sqlBuilder);
            } catch (Exception e) {
                LogUtil.logE(e);
                tryHandleSQLiteException(db, e);
            }
        }
    }

    private void createTable(SQLiteDatabase db) {
        // Returns early only after an earlier success on the current connection. An exception
        // leaves the flag false, so the next write tries the CREATE again.
        if (mEventTableExist) {
            LogUtil.log("event table exist, create abort");
            return;
        }
        try {
            String createTable = "CREATE TABLE IF NOT EXISTS "
                    + "event"
                    + "(" + "autokey"
                    + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "channel" + " TEXT, "
                    + "environment"
                    + " TEXT, " + "evs"
                    + " TEXT, " + "level"
                    + " INTEGER, "
                    + "ctm" + " INTEGER, "
                    + "pfcount" + " INTEGER);";
            LogUtil.log(new StringBuilder().append("start create table: ").append(createTable).toString());
            db.execSQL(createTable);
            mEventTableExist = true;
        } catch (Exception e) {
            LogUtil.logE(e);
        }
    }

    /**
     * 重建db
     */
    public synchronized void rebuildDB(SQLiteDatabase db) {
        JSONObject jsonObject = new JSONObject();
        SQLiteDatabase newDb = null;
        try {
            if (db != null && db.isOpen()) {
                LogUtil.log("close old db SQLiteDatabase@" + db.hashCode() + " before delete db file");
                db.close();
            }
            File databasePath = mContext.getDatabasePath(getDatabaseName());
            if (SQLiteDatabase.deleteDatabase(databasePath)) {
                // Cleared right after deletion so createTable on the new file actually runs rather
                // than trusting the old flag.
                mEventTableExist = false;
                //re open db and recreate table structure
                newDb = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
                if (newDb != null) {
                    createTable(newDb);
                    jsonObject.put("result", true);
                } else {
                    jsonObject.put("result", false);
                    jsonObject.put("reason", "create new db failed");
                }
            } else {
                jsonObject.put("result", false);
                jsonObject.put("reason", "delete db failed");
            }
        } catch (Exception e) {
            try {
                jsonObject.put("result", false);
                jsonObject.put("reason", "exception:" + e);
            } catch (Exception jsonException) {
            }
        } finally {
            if (newDb != null) {
                newDb.close();
            }
        }
        //send cat
        LxMonitorManager.getInstance().sendRebuildDBMonitor(jsonObject);
    }

    @NonNull
    private static List<Long> getIdsFromEvents(@Nullable List<ICacheHandler.Event> list) {
        int size = list != null ? list.size() : 0;
        if (size == 0) {
            return Collections.emptyList();
        }
        List<Long> ids = new ArrayList<>(size);
        for (ICacheHandler.Event event : list) {
            if (event != null) {
                ids.add(event.getId());
            }
        }
        return ids;
    }

    /**
     * Closes the failing connection so the helper opens a new one on its next getWritableDatabase
     * call, and clears the flag so the table is re-checked. It does nothing when db is null, for
     * example when opening the database was what failed.
     */
    private void tryHandleSQLiteException(SQLiteDatabase db, Throwable e) {
        if (db == null || e == null) {
            return;
        }
        try {
            db.close();
            mEventTableExist = false;
        } catch (Exception e1) {
            LogUtil.logE(e1);
        }
    }
}
