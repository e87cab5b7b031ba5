/*
 * PreferenceStore implementation that sends string, int, long and boolean reads and writes to
 * DataBoardCore under the given keys, unencrypted. Writes go through putLocal, so they update
 * local storage without any cross-process notification. Because the keys are stored plain,
 * DataBoard.get can read these values through its plain-key fallback unless an encrypted entry
 * with the same name exists.
 */
package com.meituan.banma.databoard;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.sharepreferences.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedPrefsDelegate implements PreferenceStore {
    /**
     * Checked by PatchProxy before every method, the constructor included; if a redirect takes
     * over the constructor, delegate is left null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the store given to the constructor; the field is public and not final, so it can be
     * reassigned.
     */
    public PreferenceStore delegate;

    public SharedPrefsDelegate(@NonNull PreferenceStore delegate) {
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7723404)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7723404);
            return;
        }
        this.delegate = delegate;
    }

    /**
     * Stores the string under the plain key; observers in other processes are not notified.
     */
    @Override
    public void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5967273)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5967273);
            return;
        }
        DataBoardCore.getInstance().putLocal(key, value);
    }

    /**
     * Reads through DataBoardCore.getString, passing defaultValue on to StorageBoard.
     */
    @Override
    public String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12796418)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12796418);
        }
        return DataBoardCore.getInstance().getString(key, defaultValue);
    }

    /**
     * The int is boxed to Integer before being handed to putLocal.
     */
    @Override
    public void putInt(String key, int value) {
        Object[] objArr = {key, Integer.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14210105)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14210105);
            return;
        }
        DataBoardCore.getInstance().putLocal(key, Integer.valueOf(value));
    }

    /**
     * Passes defaultValue through to StorageBoard's getInt.
     */
    @Override
    public int getInt(String key, int defaultValue) {
        Object[] objArr = {key, Integer.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1628429)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1628429)).intValue();
        }
        return DataBoardCore.getInstance().getInt(key, defaultValue);
    }

    /**
     * Boxed to Long before storage, as putInt does with Integer.
     */
    @Override
    public void putLong(String key, long value) {
        Object[] objArr = {key, Long.valueOf(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12312987)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12312987);
            return;
        }
        DataBoardCore.getInstance().putLocal(key, Long.valueOf(value));
    }

    /**
     * Reads with DataBoardCore.getLong, passing the default through.
     */
    @Override
    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, Long.valueOf(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3952129)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3952129)).longValue();
        }
        return DataBoardCore.getInstance().getLong(key, defaultValue);
    }

    /**
     * The boolean becomes a Byte 1 or 0 only in the PatchProxy argument array; storage receives a
     * Boolean.
     */
    @Override
    public void putBoolean(String key, boolean value) {
        Object[] objArr = {key, Byte.valueOf(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14863571)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14863571);
            return;
        }
        DataBoardCore.getInstance().putLocal(key, Boolean.valueOf(value));
    }

    /**
     * Reads with DataBoardCore.getBoolean; as in putBoolean, the Byte form is only for PatchProxy.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        Object[] objArr = {key, Byte.valueOf(defaultValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14741528)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14741528)).booleanValue();
        }
        return DataBoardCore.getInstance().getBoolean(key, defaultValue);
    }
}
