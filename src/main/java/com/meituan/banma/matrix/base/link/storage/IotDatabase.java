/*
 * Holds the process-wide Room database stored in the file iot_database, with one table for data
 * records and one for link info. getInstance builds it lazily under double-checked locking and,
 * before publishing it, runs a probe read through the link-info DAO. A corrupt-file error deletes
 * the file and builds a fresh database, while any other error is only logged. resetInstance closes
 * the current instance and builds a new one through the same path.
 */
package com.meituan.banma.matrix.base.link.storage;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.link.storage.dao.DataDao;
import com.meituan.banma.matrix.base.link.storage.dao.LinkInfoDao;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Database(entities = {DataEntity.class, LinkInfo.class}, version = 1, exportSchema = false)
public abstract class IotDatabase extends RoomDatabase {

    // Volatile so the unlocked null check in getInstance sees a fully published database.
    public static volatile IotDatabase instance;

    public static IotDatabase getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13472173)) {
            return (IotDatabase) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13472173);
        }
        if (instance == null) {
            synchronized (IotDatabase.class) {
                if (instance == null) {
                    IotDatabase database = buildDatabase();
                    try {
                        // The probe makes Room open the file now, so corruption surfaces here
                        // instead of at the first real query; id 0 only has to run, not match a
                        // row.
                        database.getLinkInfoDao().findById(0L);
                    } catch (SQLiteDatabaseCorruptException e) {
                        Logger2.debug("database", (Object) e);
                        MatrixBase.getAppContext().deleteDatabase("iot_database");
                        database = buildDatabase();
                    } catch (Exception e) {
                        Logger2.debug("database", (Object) e);
                    }
                    // Assigned only after the probe, so other threads never see a database that
                    // has not been checked.
                    instance = database;
                }
            }
        }
        return instance;
    }

    private static IotDatabase buildDatabase() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11662868)) {
            return (IotDatabase) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11662868);
        }
        // Schema version changes drop and recreate the tables instead of migrating them, so stored
        // rows are lost on a version bump. TRUNCATE journal mode and main-thread queries apply to
        // every caller.
        return Room.databaseBuilder(
                MatrixBase.getAppContext(),
                IotDatabase.class,
                "iot_database")
                .fallbackToDestructiveMigration()
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .allowMainThreadQueries()
                .build();
    }

    @Deprecated
    public static void resetInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7846265)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7846265);
            return;
        }
        try {
            // A failure while closing is swallowed so the reset still proceeds to rebuild.
            if (instance.isOpen()) {
                instance.close();
            }
        } catch (Exception e) {

        }
        instance = null;

        getInstance();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract DataDao getDataDao();

    public abstract LinkInfoDao getLinkInfoDao();
}
