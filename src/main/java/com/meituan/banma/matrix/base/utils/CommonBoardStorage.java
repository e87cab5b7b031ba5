/*
 * Stores string, int and long values by key in one named CIPStorageCenter store, shared through a
 * single process-wide instance. Callers get that instance from getInstance, which hands back the
 * object built by InstanceHolder. Every accessor reaches the store through the synchronized
 * getStorage, which opens it on first use with the app context from MatrixBase and reuses it
 * afterwards. Each method first asks PatchProxy whether a redirect applies and, if so, returns the
 * dispatched result without running its own body. String and int writes drop null or empty keys,
 * while long writes, reads and removal pass the key through unchecked.
 */
package com.meituan.banma.matrix.base.utils;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonBoardStorage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first getStorage call. Because it is public, outside code can read or
     * replace it without going through the lazy open.
     */
    public CIPStorageCenter storage;

    // Lazily initialized singleton holder
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Class initialization runs this only once, the first time InstanceHolder is touched, so
         * concurrent first callers all receive the same object.
         */
        public static final CommonBoardStorage instance = new CommonBoardStorage();

        public static CommonBoardStorage getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private CommonBoardStorage() {
    }

    public static CommonBoardStorage getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the dispatched object is returned
        // and InstanceHolder is never touched.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13956913)) {
            return (CommonBoardStorage) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13956913);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * The method is synchronized so that two threads arriving together cannot both see a null
     * field and each open the store.
     */
    private synchronized CIPStorageCenter getStorage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13795397)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13795397);
        }
        if (this.storage == null) {
            this.storage = CIPStorageCenter.instance(MatrixBase.getAppContext(), "matrix_common_board", 2);
        }
        return this.storage;
    }

    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8245516)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8245516);
        } else if (!TextUtils.isEmpty(key)) {
            getStorage().setString(key, value);
        }
    }

    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1852235)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1852235);
        }
        // Neither the key nor defaultValue is checked here; both go straight to the store's
        // getString.
        return getStorage().getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        Object[] objArr = {key, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8748148)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8748148);
        } else if (!TextUtils.isEmpty(key)) {
            // Uses the same empty-key guard as putString before writing.
            getStorage().setInteger(key, value);
        }
    }

    public int getInt(String key, int defaultValue) {
        Object[] objArr = {key, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1751791)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1751791)).intValue();
        }
        return getStorage().getInteger(key, defaultValue);
    }

    public void putLong(String key, long value) {
        Object[] objArr = {key, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11145542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11145542);
        } else {
            // Unlike putString and putInt, this write has no empty-key guard.
            getStorage().setLong(key, value);
        }
    }

    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, new Long(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16247551)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16247551)).longValue();
        }
        return getStorage().getLong(key, defaultValue);
    }

    public boolean remove(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect = CommonBoardStorage.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3770573)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3770573)).booleanValue();
        }
        // Returns the store's own result unchanged, with no check on the key.
        return getStorage().remove(key);
    }
}
