/*
 * Maps the string-typed IStorage calls onto DataBoard storage. getStorage turns a type name into a
 * wrapper class and reads the key as that class. The four-argument setStorage parses a string
 * value using the same type names and passes the typed value to the three-argument setStorage,
 * which writes through DataBoard.put when persistence is true and to DataBoardCore's local store
 * otherwise. removeStorage and getStorageInfo work on DataBoard and StorageBoard regardless of the
 * persistence flag.
 */
package com.meituan.banma.csi.impl;

import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.StorageInfo;
import com.meituan.banma.csi.service.basic.IStorage;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.databoard.storage.StorageBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class StorageImpl implements IStorage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.csi.service.basic.IStorage
    public Object getStorage(String key, String dataType) {
        Object[] objArr = {key, dataType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5373740)) {
            return PatchProxy.accessDispatch(objArr, this, redirect, 5373740);
        }
        Class typeCls = null;
        // Accepted type names are lowercase: string, int, long, boolean, double and float; equals
        // is called on the literal, so a null dataType simply matches nothing.
        if ("string".equals(dataType)) {
            typeCls = String.class;
        } else if ("int".equals(dataType)) {
            typeCls = Integer.class;
        } else if ("long".equals(dataType)) {
            typeCls = Long.class;
        } else if ("boolean".equals(dataType)) {
            typeCls = Boolean.class;
        } else if ("double".equals(dataType)) {
            typeCls = Double.class;
        } else if ("float".equals(dataType)) {
            typeCls = Float.class;
        }
        // An unrecognised or null type name returns null without touching DataBoard.
        if (typeCls == null) {
            return null;
        }
        return DataBoard.get(key, typeCls);
    }

    @Override // com.meituan.banma.csi.service.basic.IStorage
    public void setStorage(String key, String dataType, String value, boolean persistence) throws CsiError {
        Object[] objArr = {key, dataType, value, new Byte(persistence ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2086173)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2086173);
            return;
        }
        Object realValue = null;
        try {
            // Examples: int with "42" stores Integer 42; int with "4.2" or "abc" throws
            // NumberFormatException, which becomes INVALID_PARAM; boolean never throws, so "yes"
            // stores false.
            if ("int".equals(dataType)) {
                realValue = Integer.valueOf(value);
            } else if ("string".equals(dataType)) {
                realValue = value;
            } else if ("long".equals(dataType)) {
                realValue = Long.valueOf(value);
            } else if ("boolean".equals(dataType)) {
                realValue = Boolean.valueOf(value);
            } else if ("double".equals(dataType)) {
                realValue = Double.valueOf(value);
            } else if ("float".equals(dataType)) {
                realValue = Float.valueOf(value);
            }
        } catch (NumberFormatException e) {
            throw CsiError.INVALID_PARAM;
        }
        // realValue stays null for an unrecognised type name and for a null string value, and both
        // are rejected as INVALID_PARAM.
        if (realValue == null) {
            throw CsiError.INVALID_PARAM;
        }
        setStorage(key, realValue, persistence);
    }

    @Override // com.meituan.banma.csi.service.basic.IStorage
    public void setStorage(String key, Object value, boolean persistence) {
        Object[] objArr = {key, value, new Byte(persistence ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8162087)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8162087);
        } else if (persistence) {
            DataBoard.put(key, value);
        } else {
            DataBoardCore.getInstance().putLocal(key, value);
        }
    }

    @Override // com.meituan.banma.csi.service.basic.IStorage
    public void removeStorage(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6315465)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6315465);
        } else {
            // Removal goes through DataBoard whichever persistence flag the key was written with.
            DataBoard.remove(key);
        }
    }

    @Override // com.meituan.banma.csi.service.basic.IStorage
    public StorageInfo getStorageInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7976993)) {
            return (StorageInfo) PatchProxy.accessDispatch(objArr, this, redirect, 7976993);
        }
        StorageInfo storageInfo = new StorageInfo();
        // The key set is copied into a new ArrayList, so later writes or removals do not change
        // the returned list.
        storageInfo.keys = new ArrayList(StorageBoard.getInstance().getAll().keySet());
        return storageInfo;
    }
}
