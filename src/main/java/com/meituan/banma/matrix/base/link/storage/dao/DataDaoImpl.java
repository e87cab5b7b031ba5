/*
 * Carries out the DataDao operations on the iot_data table through Room. The constructor builds an
 * insert adapter, a delete adapter, an update adapter and a reusable DELETE-by-time statement, and
 * the methods drive them. Each write method opens a transaction, marks it successful only after
 * its statement finishes, and ends it in a finally block, so a thrown error rolls the write back.
 * The read method builds its SQL at call time, because the number of placeholders depends on how
 * many link ids are passed. Every public method first asks PatchProxy whether a replacement is
 * registered and, if so, returns that result without running its own body.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DataDaoImpl implements DataDao {
    /**
     * Static handle passed to every PatchProxy check in this class; a method runs its own body
     * only when PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Database that every adapter and statement below is bound to; it also opens and ends the
     * transactions.
     */
    public RoomDatabase __db;
    /**
     * Binds an entity's seven columns to the INSERT and is reused for both single and batch
     * inserts.
     */
    public EntityInsertionAdapter __insertionAdapterOfDataEntity;
    public EntityDeletionOrUpdateAdapter __deletionAdapterOfDataEntity;
    public EntityDeletionOrUpdateAdapter __updateAdapterOfDataEntity;
    /**
     * Compiled once and shared, so deleteBefore must acquire it and release it around each use.
     */
    public SharedSQLiteStatement __preparedStmtOfDeleteBefore;

    public DataDaoImpl(RoomDatabase __db) {
        Object[] objArr = {__db};
        ChangeQuickRedirect changeQuickRedirect = DataDaoImpl.changeQuickRedirect;
        // When PatchProxy takes over, the constructor returns before any field is set, so __db and
        // every adapter stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 867230)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 867230);
            return;
        }
        this.__db = __db;
        this.__insertionAdapterOfDataEntity = new EntityInsertionAdapter<DataEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, DataEntity value) {
                // Placeholder order must match the column list in createQuery: 1 id, 2 type, 3
                // time, 4 data, 5 status, 6 linkId, 7 flag.
                stmt.bindLong(1, value.getId());
                // Nullable string columns are bound as SQL NULL instead of being passed to
                // bindString.
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                stmt.bindLong(3, value.getTime());
                if (value.getData() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getLinkId());
                stmt.bindLong(7, value.getFlag());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next free rowid;
                // an entity with id 42 is stored as 42. OR ABORT makes a clash, such as an
                // existing id, fail the statement with an exception.
                return "INSERT OR ABORT INTO `iot_data`(`id`,`type`,`time`,`data`,`status`,`linkId`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, DataEntity value) {
                // Only the primary key is bound, so rows are matched by id alone and the entity's
                // other fields are ignored.
                stmt.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `iot_data` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, DataEntity value) {
                stmt.bindLong(1, value.getId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                stmt.bindLong(3, value.getTime());
                if (value.getData() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getLinkId());
                stmt.bindLong(7, value.getFlag());
                // Placeholder 8 repeats the id for the WHERE clause; because SET id uses the same
                // value, the row keeps its key, and nothing changes when no row has that id.
                stmt.bindLong(8, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `iot_data` SET `id` = ?,`type` = ?,`time` = ?,`data` = ?,`status` = ?,`linkId` = ?,`flag` = ? WHERE `id` = ?";
            }
        };
        // The single placeholder is the cutoff time; rows exactly at the cutoff survive because
        // the test is strict.
        this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM iot_data WHERE time < ?";
            }
        };
    }

    @Override
    public long insert(DataEntity e) {
        Object[] objArr = {e};
        ChangeQuickRedirect changeQuickRedirect = DataDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13589840)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13589840)).longValue();
        }
        RoomDatabase __db_local = this.__db;
        __db_local.beginTransaction();
        try {
            // Returns the id of the new row as SQLite reports it.
            long long_val = this.__insertionAdapterOfDataEntity.insertAndReturnId(e);
            // Marked successful only after the insert returns; if it throws, endTransaction in
            // finally rolls the insert back.
            this.__db.setTransactionSuccessful();
            return long_val;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long[] insertAll(DataEntity[] entities) {
        Object[] objArr = {entities};
        ChangeQuickRedirect changeQuickRedirect = DataDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12950905)) {
            return (long[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12950905);
        }
        RoomDatabase __db_local = this.__db;
        __db_local.beginTransaction();
        try {
            // Result ids line up with entities by index; all rows share one transaction, so one
            // failing row undoes the whole batch.
            long[] longs = this.__insertionAdapterOfDataEntity.insertAndReturnIdsArray(entities);
            this.__db.setTransactionSuccessful();
            return longs;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteEntities(List<DataEntity> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = DataDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8157980)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8157980)).intValue();
        }
        RoomDatabase __db_local = this.__db;
        __db_local.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per entity and sums the affected rows; ids
            // absent from the table add 0. For example, three entities of which one is already
            // gone returns 2.
            int total = 0 + this.__deletionAdapterOfDataEntity.handleMultiple(list);
            this.__db.setTransactionSuccessful();
            return total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteBefore(long time) {
        Object[] objArr = {new Long(time)};
        ChangeQuickRedirect changeQuickRedirect = DataDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1894084)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1894084)).intValue();
        }
        // Acquired before the transaction and released in finally only after it ends, so the
        // shared statement is returned even when the delete throws.
        SupportSQLiteStatement stmt_method = this.__preparedStmtOfDeleteBefore.acquire();
        RoomDatabase __db_local = this.__db;
        __db_local.beginTransaction();
        try {
            stmt_method.bindLong(1, time);
            // Count of rows whose time was below the cutoff.
            int int_method = stmt_method.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return int_method;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteBefore.release(stmt_method);
        }
    }

    @Override
    public List<DataEntity> findUnsentByLinkIds(Long[] linkIds, int limit) {
        Object[] objArr = {linkIds, new Integer(limit)};
        ChangeQuickRedirect changeQuickRedirect = DataDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8037583)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8037583);
        }
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT * FROM iot_data WHERE status = 0 AND linkId in (");
        // A null linkIds array throws here; its length sets how many placeholders the IN list
        // gets.
        int _inputSize = linkIds.length;
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") ORDER BY time DESC LIMIT ");
        stringBuilder.append("?");
        String _sql = stringBuilder.toString();
        // Example: linkIds {3, 7} with limit 50 gives "... linkId in (?,?) ORDER BY time DESC
        // LIMIT ?", three arguments, bound as 3, 7 and 50 in that order.
        int _argCount = _inputSize + 1;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Long _item : linkIds) {
            // A null element is bound as NULL; linkId = NULL is never true in SQL, so it matches
            // no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // The limit always takes the last index, right after the link ids.
        _statement.bindLong(_argCount, limit);
        // Runs outside any transaction; the cursor and the pooled query are freed in finally.
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Column indexes are looked up by name once before reading rows; a missing column
            // throws.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfLinkId = _cursor.getColumnIndexOrThrow("linkId");
            int _cursorIndexOfFlag = _cursor.getColumnIndexOrThrow("flag");
            // Sized to the row count; when nothing matches, the list is empty rather than null.
            List<DataEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DataEntity _item2 = new DataEntity();
                _item2.setId(_cursor.getLong(_cursorIndexOfId));
                _item2.setType(_cursor.getString(_cursorIndexOfType));
                _item2.setTime(_cursor.getLong(_cursorIndexOfTime));
                _item2.setData(_cursor.getString(_cursorIndexOfData));
                _item2.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item2.setLinkId(_cursor.getLong(_cursorIndexOfLinkId));
                _item2.setFlag(_cursor.getInt(_cursorIndexOfFlag));
                _result.add(_item2);
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query to the RoomSQLiteQuery pool, so it must not be touched afterwards.
            _statement.release();
        }
    }
}
