/*
 * Thin static facade over key–value storage. The boolean, int and plain string getters and putters
 * go to the DataBoardCore singleton, whose writes use putLocal. The "Store" string pair goes to
 * the static SecureDataBoard calls instead, so a value written with putStoreString is read back
 * with getStoreString, not getString. Each method first asks PatchProxy whether a replacement is
 * registered for it. If one is, that replacement handles the call and its result is returned;
 * otherwise the storage call runs.
 */
package com.meituan.banma.terminator.utils;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.databoard.SecureDataBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpUtils {
    /**
     * Passed to every PatchProxy check in this class, together with a numeric id that differs per
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean getBoolean(String key, boolean defaultValue) {
        // The boolean is boxed as a Byte of 1 or 0 only in the argument array handed to
        // PatchProxy; the storage call still receives the original boolean.
        Object[] objArr = {key, new Byte(defaultValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On the replacement path the dispatched Object is cast to Boolean and unboxed, so a
        // replacement has to return a non-null Boolean.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4960893) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4960893)).booleanValue() : DataBoardCore.getInstance().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        Object[] objArr = {key, new Byte(value ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13369260)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13369260);
        } else {
            // Writes the boxed Boolean through putLocal; getBoolean reads it back through the same
            // DataBoardCore instance.
            DataBoardCore.getInstance().putLocal(key, Boolean.valueOf(value));
        }
    }

    public static int getInt(String key, int defaultValue) {
        Object[] objArr = {key, new Integer(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Same shape as getBoolean; the replacement result must be a non-null Integer to survive
        // the cast and unboxing.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11220869) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11220869)).intValue() : DataBoardCore.getInstance().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        Object[] objArr = {key, new Integer(value)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4390110)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4390110);
        } else {
            DataBoardCore.getInstance().putLocal(key, Integer.valueOf(value));
        }
    }

    public static String getString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6337100) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6337100) : DataBoardCore.getInstance().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11780563)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11780563);
        } else {
            DataBoardCore.getInstance().putLocal(key, value);
        }
    }

    /**
     * Counterpart of putStoreString: it reads through SecureDataBoard, while getString reads
     * DataBoardCore.
     */
    public static String getStoreString(String key, String defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9229843) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9229843) : SecureDataBoard.getString(key, defaultValue);
    }

    public static void putStoreString(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8204157)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8204157);
        } else {
            // The (Object) cast selects the put overload that takes the value as Object.
            SecureDataBoard.put(key, (Object) value);
        }
    }
}
