/*
 * The helper is built lazily on the application context under double-checked locking, so each
 * process has at most one helper. getDatabase opens the file for writing; on the first open of
 * version 1, SQLiteOpenHelper calls onCreate, which lets MonitorDao and DaBaiDao create their own
 * tables.
 */
package com.meituan.banma.monitor.report.channel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.banma.base.common.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Opens the monitor database once per process; its tables are monitor (ES data) and da_bai_data.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DB_NAME = "banma_monitor.db";
    /**
     * volatile makes other threads see a fully built helper after the unlocked null check.
     */
    public static volatile DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static DatabaseManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7716301)) {
            return (DatabaseManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7716301);
        }
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // The first call may open or create the file on disk and run onCreate, so it can take
        // time.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in the same onCreate call, which SQLiteOpenHelper runs inside
        // one transaction.
        MonitorDao.createTable(db);
        DaBaiDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
