/*
 * Carries out LinkInfoDao on the LinkInfo table through Room. The constructor prepares an insert
 * adapter and an update adapter. Each method either drives one of these inside a transaction, or
 * runs a read query and maps cursor rows onto LinkInfo objects. The boolean fields realTime,
 * compressed and arrayData are stored as the integers 1 and 0 and read back as true for any
 * non-zero value. Lookups of one row return null when nothing matches and use only the first row
 * otherwise. Every public method first asks PatchProxy whether a replacement is registered and, if
 * so, returns or exits through it without running its own body.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LinkInfoDaoImpl implements LinkInfoDao {
    /**
     * Static handle passed to every PatchProxy check here; a method runs its own body only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Database that both adapters are bound to and that runs every query and transaction.
     */
    public RoomDatabase __db;
    public EntityInsertionAdapter __insertionAdapterOfLinkInfo;
    /**
     * Used by update to rewrite the whole row matched by its id.
     */
    public EntityDeletionOrUpdateAdapter __updateAdapterOfLinkInfo;

    public LinkInfoDaoImpl(RoomDatabase __db) {
        Object[] objArr = {__db};
        ChangeQuickRedirect changeQuickRedirect = LinkInfoDaoImpl.changeQuickRedirect;
        // When PatchProxy takes over, the constructor returns before __db and the adapters are
        // set, so they stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7134231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7134231);
            return;
        }
        this.__db = __db;
        this.__insertionAdapterOfLinkInfo = new EntityInsertionAdapter<LinkInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LinkInfo value) {
                // Placeholder order must follow the column list in createQuery: id, relativeUrl,
                // realTime, linkType, compressed, arrayData.
                stmt.bindLong(1, value.getId());
                if (value.getRelativeUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRelativeUrl());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // below turn any non-zero value back into true.
                stmt.bindLong(3, (long) (value.isRealTime() ? 1 : 0));
                if (value.getLinkType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLinkType());
                }
                stmt.bindLong(5, (long) (value.isCompressed() ? 1 : 0));
                stmt.bindLong(6, (long) (value.isArrayData() ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) lets SQLite pick a new id when the entity's id is 0. OR ABORT turns
                // a clash with an existing id into an exception.
                return "INSERT OR ABORT INTO `LinkInfo`(`id`,`relativeUrl`,`realTime`,`linkType`,`compressed`,`arrayData`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfLinkInfo = new EntityDeletionOrUpdateAdapter<LinkInfo>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, LinkInfo value) {
                stmt.bindLong(1, value.getId());
                if (value.getRelativeUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRelativeUrl());
                }
                stmt.bindLong(3, (long) (value.isRealTime() ? 1 : 0));
                if (value.getLinkType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLinkType());
                }
                stmt.bindLong(5, (long) (value.isCompressed() ? 1 : 0));
                stmt.bindLong(6, (long) (value.isArrayData() ? 1 : 0));
                // Placeholder 7 repeats the id for WHERE; since SET id gets the same value, the
                // key never changes, and an id with no row updates nothing.
                stmt.bindLong(7, value.getId());
            }

            @Override
            public String createQuery() {
                // Unlike the reads, which name linkinfo in lower case, this names the table as
                // `LinkInfo`; SQLite ignores case in table names, so both reach the same table.
                return "UPDATE OR ABORT `LinkInfo` SET `id` = ?,`relativeUrl` = ?,`realTime` = ?,`linkType` = ?,`compressed` = ?,`arrayData` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public long insert(LinkInfo linkInfo) {
        Object[] objArr = {linkInfo};
        ChangeQuickRedirect changeQuickRedirect = LinkInfoDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5324394)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5324394)).longValue();
        }
        // The transaction wraps the single insert; without setTransactionSuccessful,
        // endTransaction rolls it back.
        this.__db.beginTransaction();
        try {
            // Returns the new row's id; callers needing the stored id must use this value.
            long long_val = this.__insertionAdapterOfLinkInfo.insertAndReturnId(linkInfo);
            this.__db.setTransactionSuccessful();
            return long_val;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(LinkInfo linkInfo) {
        Object[] objArr = {linkInfo};
        ChangeQuickRedirect changeQuickRedirect = LinkInfoDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13643051)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13643051);
            return;
        }
        this.__db.beginTransaction();
        try {
            // handle returns an affected-row count, which is dropped here, so callers cannot tell
            // whether a row was matched.
            this.__updateAdapterOfLinkInfo.handle(linkInfo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public LinkInfo findByTypeAndUrl(String type, String path) {
        Object[] objArr = {type, path};
        ChangeQuickRedirect changeQuickRedirect = LinkInfoDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9895435)) {
            return (LinkInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9895435);
        }
        // Pooled query with two placeholders, type first and then path; it must be released in
        // finally.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from linkinfo where linkType =? AND relativeUrl = ?", 2);
        // A null type is bound as NULL; linkType = NULL is never true, so the lookup then returns
        // null.
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        if (path == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, path);
        }
        // Reads outside a transaction; closing the cursor and releasing the query both happen in
        // finally.
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfRelativeUrl = _cursor.getColumnIndexOrThrow("relativeUrl");
            int _cursorIndexOfRealTime = _cursor.getColumnIndexOrThrow("realTime");
            int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
            int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
            int _cursorIndexOfArrayData = _cursor.getColumnIndexOrThrow("arrayData");
            // Stays null when no row matches, so callers must check for null.
            LinkInfo _result = null;
            // Only the first row is mapped; further rows with the same type and path are ignored.
            if (_cursor.moveToFirst()) {
                _result = new LinkInfo();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setRelativeUrl(_cursor.getString(_cursorIndexOfRelativeUrl));
                // Any non-zero stored value reads as true, mirroring the 1 and 0 written by the
                // adapters.
                _result.setRealTime(_cursor.getInt(_cursorIndexOfRealTime) != 0);
                _result.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                _result.setCompressed(_cursor.getInt(_cursorIndexOfCompressed) != 0);
                _result.setArrayData(_cursor.getInt(_cursorIndexOfArrayData) != 0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LinkInfo findById(long id) {
        Object[] objArr = {new Long(id)};
        ChangeQuickRedirect changeQuickRedirect = LinkInfoDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3041020)) {
            return (LinkInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3041020);
        }
        // One placeholder bound to the id; since id is the key, at most one row comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from linkinfo where id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfRelativeUrl = _cursor.getColumnIndexOrThrow("relativeUrl");
            int _cursorIndexOfRealTime = _cursor.getColumnIndexOrThrow("realTime");
            int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
            int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
            int _cursorIndexOfArrayData = _cursor.getColumnIndexOrThrow("arrayData");
            LinkInfo _result = null;
            // With no row for the id, nothing is built and null is returned.
            if (_cursor.moveToFirst()) {
                _result = new LinkInfo();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setRelativeUrl(_cursor.getString(_cursorIndexOfRelativeUrl));
                _result.setRealTime(_cursor.getInt(_cursorIndexOfRealTime) != 0);
                _result.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                _result.setCompressed(_cursor.getInt(_cursorIndexOfCompressed) != 0);
                _result.setArrayData(_cursor.getInt(_cursorIndexOfArrayData) != 0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LinkInfo> findAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LinkInfoDaoImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2547620)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2547620);
        }
        // No arguments, so the query is acquired with zero bind slots.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from linkinfo", 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfRelativeUrl = _cursor.getColumnIndexOrThrow("relativeUrl");
            int _cursorIndexOfRealTime = _cursor.getColumnIndexOrThrow("realTime");
            int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
            int _cursorIndexOfCompressed = _cursor.getColumnIndexOrThrow("compressed");
            int _cursorIndexOfArrayData = _cursor.getColumnIndexOrThrow("arrayData");
            // Sized to the row count; an empty table yields an empty list, never null.
            ArrayList<LinkInfo> arrayList = new ArrayList<>(_cursor.getCount());
            // Rows come back in whatever order SQLite returns them, since the query has no ORDER
            // BY.
            while (_cursor.moveToNext()) {
                LinkInfo _item = new LinkInfo();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setRelativeUrl(_cursor.getString(_cursorIndexOfRelativeUrl));
                _item.setRealTime(_cursor.getInt(_cursorIndexOfRealTime) != 0);
                _item.setLinkType(_cursor.getString(_cursorIndexOfLinkType));
                _item.setCompressed(_cursor.getInt(_cursorIndexOfCompressed) != 0);
                _item.setArrayData(_cursor.getInt(_cursorIndexOfArrayData) != 0);
                arrayList.add(_item);
            }
            return arrayList;
        } finally {
            _cursor.close();
            // Returns the query to the RoomSQLiteQuery pool after the cursor is closed.
            _statement.release();
        }
    }
}
