/*
 * Stores DaBaiBean records in the SQLite table da_bai_data, then reads them back, deletes them by
 * row id and removes them by age. createTable must have run on the database before the instance
 * methods are used; each of those methods gets the database from DatabaseManager on every call.
 * insert turns a bean into JSON with Gson and, if the client config asks for it, ciphers the text,
 * recording that choice per row in the encrypt column so parseCursor can undo it. Each method
 * first offers the call to PatchProxy and, when that reports support, returns the dispatched
 * result instead of running its own body. Database errors are logged, not thrown.
 */
package com.meituan.banma.monitor.report.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.banma.monitor.utils.StringCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DaBaiDao {

    /**
     * Lazily created shared instance; volatile so the double-checked locking in getInstance hands
     * other threads a fully built object.
     */
    public static volatile DaBaiDao instance;
    /**
     * Handle that PatchProxy checks at the top of every method to decide whether a replacement
     * body takes the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DaBaiDao getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14596339)) {
            return (DaBaiDao) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14596339);
        }

        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DaBaiDao.class) {
                if (instance == null) {
                    instance = new DaBaiDao();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, null, changeQuickRedirect, 5362460)) {
            PatchProxy.accessDispatch(new Object[]{db}, null, changeQuickRedirect, 5362460);
            return;
        }

        try {
            // IF NOT EXISTS lets this run on every open without failing. AUTOINCREMENT keeps
            // SQLite from reusing ids of deleted rows, so an id read by queryBeans cannot later
            // point at a different row.
            db.execSQL("CREATE TABLE IF NOT EXISTS da_bai_data " +
                    "(id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, time INTEGER," +
                    "json" +
                    " TEXT," +
                    "encrypt" +
                    " INTEGER)");
        } catch (SQLException e) {
            LogUtils2.logException("DaBaiDao", e);
        }
    }


    public List<DaBaiBean> queryBeans(int limit) {

        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, 4557858)) {
            return (List<DaBaiBean>) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, 4557858);
        }

        List<DaBaiBean> beanList = new ArrayList<>();
        // A zero or negative limit returns an empty list without touching the database.
        if (limit <= 0) return beanList;

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // With no selection or ordering, SQLite returns up to limit rows in no set order;
            // limit 50 becomes the LIMIT string "50". Try-with-resources closes the cursor even if
            // parsing throws.
            try (Cursor cursor = db.query("da_bai_data", null, null, null, null, null, null, limit + "")) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        DaBaiBean daBaiBean = parseCursor(cursor);
                        // parseCursor yields null when Gson does, for example for a null or empty
                        // json column; such rows are left out of the result but stay in the table.
                        if (daBaiBean != null) {
                            beanList.add(daBaiBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown by parseCursor partway through, ends the scan;
            // beans parsed before it are still returned.
            LogUtils2.logException("DaBaiDao", e);
        }
        return beanList;
    }

    private DaBaiBean parseCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, 15771872)) {
            return (DaBaiBean) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, 15771872);
        }

        // The flag is read per row, so rows written before and after a change to the encryption
        // setting both decode.
        int encrypt = cursor.getInt(cursor.getColumnIndex("encrypt"));
        String json = cursor.getString(cursor.getColumnIndex("json"));
        if (encrypt == 1) {
            json = StringCipher.decrypt(json);
        }
        DaBaiBean daBaiBean = new Gson().fromJson(json, DaBaiBean.class);
        if (daBaiBean != null) {
            // The id comes from the row, overwriting any id the JSON carried, so callers can pass
            // it to deleteById.
            daBaiBean.id = cursor.getLong(cursor.getColumnIndex("id"));
        }
        return daBaiBean;
    }

    public void insert(DaBaiBean daBaiBean) {
        if (PatchProxy.isSupport(new Object[]{daBaiBean}, this, changeQuickRedirect, 9198725)) {
            PatchProxy.accessDispatch(new Object[]{daBaiBean}, this, changeQuickRedirect, 9198725);
            return;
        }

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            ContentValues contentValues = new ContentValues();
            // key and time are also stored in their own columns, so deleteBefore can filter on
            // time without parsing JSON.
            contentValues.put("key", daBaiBean.key);
            contentValues.put("time", daBaiBean.time);

            String json = new Gson().toJson(daBaiBean);
            // The setting is read at insert time; the same boolean drives both the cipher and the
            // encrypt column.
            boolean encryptDb = MonitorSceneConfigModel.getInstance().getClientConfig().isEncryptDb();
            if (encryptDb) {
                json = StringCipher.encrypt(json);
            }

            // Oversized records are rejected and reported instead of being stored
            if (json.length() >= MonitorSceneConfigModel.getInstance().getClientConfig().maxSingleDataSizeKb * 1024) {
                // The limit counts characters of the final, possibly ciphered, string: with
                // maxSingleDataSizeKb 64 the bound is 65536, and a string of exactly 65536
                // characters is already rejected because the test is >=.
                String msg = String.format("写入数据大小 %d 超过限制 %d , key: %s", json.length(),
                        MonitorSceneConfigModel.getInstance().getClientConfig().maxSingleDataSizeKb * 1024, daBaiBean.key);
                // The toast appears only in debug builds; the log entry is written in every build.
                if (AppContext.isDebug()) {
                    ToastUtils.showToast(msg);
                }
                LogUtils2.logException("DaBaiDao", new RuntimeException(msg));
                return;
            }
            contentValues.put("json", json);
            contentValues.put("encrypt", encryptDb ? 1 : 0);
            db.insert("da_bai_data", null, contentValues);
        } catch (Exception e) {
            LogUtils2.logException("DaBaiDao", e);
        }
    }

    public void deleteByIds(List<Long> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, 19893)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, 19893);
            return;
        }

        // Each id is deleted in its own statement, and a failing id only logs, so the loop
        // continues. ids and its elements must be non-null, since unboxing happens here outside
        // any catch.
        for (long id : ids) {
            deleteById(id);
        }
    }

    public boolean deleteById(long id) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, 12025975)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, 12025975);
        }

        try {
            String whereClause = "id=" + id;
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            int delete = db.delete("da_bai_data", whereClause, null);
            // True only when a row with that id existed and was removed; false on error as well.
            return delete > 0;
        } catch (Exception e) {
            LogUtils2.logException("DaBaiDao", e);
        }
        return false;
    }

    public int deleteBefore(int minTime) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(minTime)}, this, changeQuickRedirect, 5571443)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(minTime)}, this, changeQuickRedirect, 5571443);
        }

        try {
            // Strictly earlier rows only: with minTime 1000, a row with time 999 is deleted and
            // one with 1000 is kept. Returns the number of rows removed, or 0 on error.
            String whereClause = "time<" + minTime;
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            return db.delete("da_bai_data", whereClause, null);
        } catch (Exception e) {
            LogUtils2.logException("DaBaiDao", e);
        }
        return 0;
    }
}
