/*
 * Implements IotDatabase for Room, supplying the open helper that creates, drops and validates the
 * iot_data and LinkInfo tables. It also supplies the invalidation tracker over those two tables,
 * bulk clearing, and lazily built DAOs. Room calls createOpenHelper with its configuration, and
 * the RoomOpenHelper delegate creates the tables on a new file and checks the stored identity hash
 * on open. On a version change it either runs validateMigration after a migration or drops all
 * tables, as IotDatabase's destructive fallback allows. Each DAO getter builds its implementation
 * once per database instance.
 */
package com.meituan.banma.matrix.base.link.storage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.meituan.banma.matrix.base.link.storage.dao.DataDao;
import com.meituan.banma.matrix.base.link.storage.dao.DataDaoImpl;
import com.meituan.banma.matrix.base.link.storage.dao.LinkInfoDao;
import com.meituan.banma.matrix.base.link.storage.dao.LinkInfoDaoImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;

public class IotDatabase_Impl extends IotDatabase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the unlocked check in getDataDao sees a fully built DAO; linkInfoDao below
     * follows the same rule.
     */
    public volatile DataDao dataDao;

    public volatile LinkInfoDao linkInfoDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        if (PatchProxy.isSupport(new Object[]{configuration}, this, changeQuickRedirect, 8508622)) {
            return (SupportSQLiteOpenHelper) PatchProxy.accessDispatch(new Object[]{configuration}, this, changeQuickRedirect, 8508622);
        }
        // The delegate's version 1 must equal the @Database version on IotDatabase. The two
        // strings passed after the delegate are the identity hashes that Room compares against
        // room_master_table on open.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS leaves existing tables untouched. Every column here must match the
                // lists in validateMigration exactly, or validation throws.
                db.execSQL("CREATE TABLE IF NOT EXISTS `iot_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `time` INTEGER NOT NULL, `data` TEXT, `status` INTEGER NOT NULL, `linkId` INTEGER NOT NULL, `flag` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `LinkInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `relativeUrl` TEXT, `realTime` INTEGER NOT NULL, `linkType` TEXT, `compressed` INTEGER NOT NULL, `arrayData` INTEGER NOT NULL)");
                // Records the schema's identity hash in a single row; INSERT OR REPLACE keeps that
                // row single if creation runs again.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2d1e97e555e485a525ebf264a301c0a2\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Called before createAllTables when a version change has no migration path.
                // room_master_table is left in place, and createAllTables then rewrites its hash.
                db.execSQL("DROP TABLE IF EXISTS `iot_data`");
                db.execSQL("DROP TABLE IF EXISTS `LinkInfo`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored before invalidation tracking starts and callbacks run, so code running
                // during them sees the opened database.
                mDatabase = db;
                IotDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Each Column gives the name, SQL type, not-null flag and primary-key position (1
                // for id, 0 otherwise). The expected TableInfo must equal what TableInfo.read
                // finds on disk, including having no foreign keys or indices.
                final HashMap<String, TableInfo.Column> _columnsIotData = new HashMap<String, TableInfo.Column>(7);
                _columnsIotData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsIotData.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsIotData.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                _columnsIotData.put("data", new TableInfo.Column("data", "TEXT", false, 0));
                _columnsIotData.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsIotData.put("linkId", new TableInfo.Column("linkId", "INTEGER", true, 0));
                _columnsIotData.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIotData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIotData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIotData = new TableInfo("iot_data", _columnsIotData, _foreignKeysIotData, _indicesIotData);
                final TableInfo _existingIotData = TableInfo.read(db, "iot_data");
                // Any difference, such as a missing column or changed nullability, aborts the open
                // and puts both layouts in the message.
                if (!_infoIotData.equals(_existingIotData)) {
                    throw new IllegalStateException("Migration didn't properly handle iot_data(com.meituan.banma." + "matrix.base.link.storage.entity.DataEntity).\n"
                            + " Expected:\n" + _infoIotData + "\n" + " Found:\n" + _existingIotData);
                }
                final HashMap<String, TableInfo.Column> _columnsLinkInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsLinkInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLinkInfo.put("relativeUrl", new TableInfo.Column("relativeUrl", "TEXT", false, 0));
                _columnsLinkInfo.put("realTime", new TableInfo.Column("realTime", "INTEGER", true, 0));
                _columnsLinkInfo.put("linkType", new TableInfo.Column("linkType", "TEXT", false, 0));
                _columnsLinkInfo.put("compressed", new TableInfo.Column("compressed", "INTEGER", true, 0));
                _columnsLinkInfo.put("arrayData", new TableInfo.Column("arrayData", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLinkInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLinkInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLinkInfo = new TableInfo("LinkInfo", _columnsLinkInfo, _foreignKeysLinkInfo, _indicesLinkInfo);
                final TableInfo _existingLinkInfo = TableInfo.read(db, "LinkInfo");
                if (!_infoLinkInfo.equals(_existingLinkInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle LinkInfo(com.meituan.banma.matrix.base.link.storage.entity.LinkInfo).\n"
                            + " Expected:\n" + _infoLinkInfo + "\n" + " Found:\n"
                            + _existingLinkInfo);
                }
            }
        }, "2d1e97e555e485a525ebf264a301c0a2", "8fe67ff2e422ffbf5b62e9d7c38a0e7d");
        // Wraps the RoomOpenHelper as the SQLite callback and lets the configured factory create
        // the helper under the configured file name.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11708972)) {
            return (InvalidationTracker) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11708972);
        }
        // Lists the tables whose writes notify observers; a new table must be added here as well.
        return new InvalidationTracker(this, "iot_data", "LinkInfo");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Both tables are emptied in one transaction, so either both are cleared or neither is.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `iot_data`");
            _db.execSQL("DELETE FROM `LinkInfo`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM run only after the transaction ends, because SQLite cannot
            // VACUUM inside a transaction. The inTransaction check skips VACUUM while a caller's
            // outer transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DataDao getDataDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12978088)) {
            return (DataDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12978088);
        }
        // Double-checked locking: the first read avoids the lock once the DAO exists, and the
        // second, under this database's lock, stops two threads from each building one.
        if (dataDao != null) {
            return dataDao;
        }
        synchronized (this) {
            if (dataDao != null) {
                return dataDao;
            }
            dataDao = new DataDaoImpl(this);
            return dataDao;
        }
    }

    @Override
    public LinkInfoDao getLinkInfoDao() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10718091)) {
            return (LinkInfoDao) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10718091);
        }
        // Same double-checked pattern as getDataDao, under the same lock.
        if (linkInfoDao != null) {
            return linkInfoDao;
        }
        synchronized (this) {
            if (linkInfoDao != null) {
                return linkInfoDao;
            }
            linkInfoDao = new LinkInfoDaoImpl(this);
            return linkInfoDao;
        }
    }
}
