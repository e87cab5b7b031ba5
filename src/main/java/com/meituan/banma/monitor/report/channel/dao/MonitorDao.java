/*
 * Keeps ESData monitoring events in the SQLite table monitor, with type, code and time copied into
 * their own columns beside the JSON body. insert turns an event into JSON with Gson, ciphers it
 * when the client config enables encryption, drops it if the text is too large, and stores a
 * per-row encrypt flag. queryEvents reads up to a limit of rows back into ESBean wrappers that
 * carry the row id and columns, which callers use with deleteByIds or deleteBefore. createTable
 * must have run before these methods, which get the database from DatabaseManager on each call.
 * Each method is first offered to PatchProxy, and errors are logged under TAG instead of being
 * thrown.
 */
package com.meituan.banma.monitor.report.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.banma.monitor.bean.ESBean;
import com.meituan.banma.monitor.bean.ESData;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.utils.LogUtils2;
import com.meituan.banma.monitor.utils.StringCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MonitorDao {
    /**
     * Label passed to every log call in this class.
     */
    public static final String TAG = "c";
    /**
     * Shared instance, published safely through the volatile field and the double-checked locking
     * in getInstance.
     */
    public static volatile MonitorDao instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static MonitorDao getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1355456)) {
            return (MonitorDao) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1355456);
        }

        // The first check avoids locking once the instance exists; the second, under the lock,
        // keeps racing threads from building two.
        if (instance == null) {
            synchronized (MonitorDao.class) {
                if (instance == null) {
                    instance = new MonitorDao();
                }
            }
        }
        return instance;
    }

    public static void createTable(SQLiteDatabase db) {
        if (PatchProxy.isSupport(new Object[]{db}, null, changeQuickRedirect, 14614889)) {
            PatchProxy.accessDispatch(new Object[]{db}, null, changeQuickRedirect, 14614889);
            return;
        }

        try {
            // IF NOT EXISTS makes repeated calls harmless. AUTOINCREMENT stops SQLite from reusing
            // the ids of deleted rows, so ids handed out by queryEvents stay tied to their rows.
            String sql = "CREATE TABLE IF NOT EXISTS monitor (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "type INTEGER, " +
                    "code INTEGER, " +
                    "time INTEGER, " +
                    "json TEXT," +
                    "encrypt INTEGER)";
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtils2.logException(TAG, e);
        }
    }

    public List<ESBean> queryEvents(int limit) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, 5633767)) {
            return (List<ESBean>) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(limit)}, this, changeQuickRedirect, 5633767);
        }

        List<ESBean> fileInfoBeans = new ArrayList<>();
        // A non-positive limit returns an empty list with no query.
        if (limit <= 0) return fileInfoBeans;

        try {
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            // No filter or order is given, so up to limit rows come back in no set order. The
            // cursor is closed in the finally block even if parsing throws; a null cursor leaves
            // the list empty.
            Cursor cursor = db.query("monitor", null, null, null, null, null, null, limit + "");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        // Every row is added as read; its esData may be null when the JSON parses
                        // to nothing.
                        fileInfoBeans.add(parseCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // A failure mid-scan stops reading, but events added before it are still returned.
            LogUtils2.logException(TAG, e);
        }
        return fileInfoBeans;
    }

    private ESBean parseCursor(Cursor cursor) {
        if (PatchProxy.isSupport(new Object[]{cursor}, this, changeQuickRedirect, 940947)) {
            return (ESBean) PatchProxy.accessDispatch(new Object[]{cursor}, this, changeQuickRedirect, 940947);
        }

        String json = cursor.getString(cursor.getColumnIndex("json"));

        ESBean fileInfoBean = new ESBean();
        // The columns are copied into the wrapper so callers can delete by id and inspect type,
        // code and time without reading the JSON.
        fileInfoBean.id = cursor.getInt(cursor.getColumnIndex("id"));
        fileInfoBean.type = cursor.getInt(cursor.getColumnIndex("type"));
        fileInfoBean.code = cursor.getInt(cursor.getColumnIndex("code"));
        fileInfoBean.time = cursor.getInt(cursor.getColumnIndex("time"));

        int encrypt = cursor.getInt(cursor.getColumnIndex("encrypt"));
        // Only rows flagged 1 are deciphered before Gson, so plain and ciphered rows can share the
        // table.
        if(encrypt == 1) {
            json = StringCipher.decrypt(json);
        }
        fileInfoBean.esData = new Gson().fromJson(json, ESData.class);
        return fileInfoBean;
    }

    public void insert(ESData esData) {
        if (PatchProxy.isSupport(new Object[]{esData}, this, changeQuickRedirect, 6979904)) {
            PatchProxy.accessDispatch(new Object[]{esData}, this, changeQuickRedirect, 6979904);
            return;
        }

        try {
            // Read once per insert; the same value decides the cipher and the stored encrypt flag.
            boolean encryptDb = MonitorSceneConfigModel.getInstance().getClientConfig().isEncryptDb();

            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", esData.type);
            contentValues.put("code", esData.code);
            contentValues.put("time", esData.time);
            // The flag is set before the size check; if the event is rejected these values are
            // dropped and nothing is written.
            contentValues.put("encrypt", encryptDb ? 1 : 0);

            String json = new Gson().toJson(esData);
            if(encryptDb) json = StringCipher.encrypt(json);
            // Oversized records are rejected and reported instead of being stored
            if (json.length() >= MonitorSceneConfigModel.getInstance().getClientConfig().maxSingleDataSizeKb * 1024) {
                String msg = String.format("写入数据大小 %d 超过 %d , code: %d , type: %d", json.length(), MonitorSceneConfigModel.getInstance().getClientConfig().maxSingleDataSizeKb * 1024, esData.code, esData.type);
                // The toast appears only in debug builds; the logged exception is recorded in all
                // builds.
                if (AppContext.isDebug()) {
                    ToastUtils.showToast(msg);
                }
                LogUtils2.logException(TAG, new RuntimeException(msg));
                return;
            }
            contentValues.put("json", json);
            db.insert("monitor", null, contentValues);
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        }
    }

    public void deleteByIds(List<Long> ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, 14613057)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, 14613057);
            return;
        }

        // ids and its elements must be non-null, since unboxing here is outside any catch. Each id
        // is a separate delete, and a failure only logs.
        for (long id : ids) {
            deleteById(id);
        }
    }

    public boolean deleteById(long id) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, 2020875)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, 2020875);
        }

        try {
            String whereClause = "id=" + id;
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            int delete = db.delete("monitor", whereClause, null);
            // True only if a row with that id was actually removed; also false when the delete
            // throws.
            return delete > 0;
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        }
        return false;
    }

    public int deleteBefore(int minTime) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(minTime)}, this, changeQuickRedirect, 8057408)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(minTime)}, this, changeQuickRedirect, 8057408);
        }

        try {
            // Removes rows with time strictly below minTime: minTime 500 deletes time 499 and
            // keeps 500. Returns the count removed, or 0 on error.
            String whereClause = "time<" + minTime;
            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
            return db.delete("monitor", whereClause, null);
        } catch (Exception e) {
            LogUtils2.logException(TAG, e);
        }
        return 0;
    }
}
