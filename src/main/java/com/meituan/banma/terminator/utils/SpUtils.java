package com.meituan.banma.terminator.utils;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.databoard.SecureDataBoard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Static wrappers: plain values go through DataBoardCore and the "Store" strings through
 * SecureDataBoard. When PatchProxy reports a patch for a method, the patch's result is returned
 * and the store is never touched.
 */
public class SpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean getBoolean(String str, boolean z) {
        // A patch receives the flag as a Byte, 1 for true and 0 for false, not as a Boolean, and
        // must unbox it that way.
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4960893) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4960893)).booleanValue() : DataBoardCore.getInstance().getBoolean(str, z);
    }

    public static void putBoolean(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13369260)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13369260);
        } else {
            DataBoardCore.getInstance().putLocal(str, Boolean.valueOf(z));
        }
    }

    public static int getInt(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11220869) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11220869)).intValue() : DataBoardCore.getInstance().getInt(str, i);
    }

    public static void putInt(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4390110)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4390110);
        } else {
            DataBoardCore.getInstance().putLocal(str, Integer.valueOf(i));
        }
    }

    public static String getString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6337100) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6337100) : DataBoardCore.getInstance().getString(str, str2);
    }

    public static void putString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11780563)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11780563);
        } else {
            DataBoardCore.getInstance().putLocal(str, str2);
        }
    }

    /**
     * Reads through SecureDataBoard, a different path from getString and putString. Read a value
     * written with putStoreString here, and one written with putString through getString.
     */
    public static String getStoreString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9229843) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9229843) : SecureDataBoard.getString(str, str2);
    }

    public static void putStoreString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8204157)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8204157);
        } else {
            // The cast picks the put(String, Object) overload.
            SecureDataBoard.put(str, (Object) str2);
        }
    }
}
