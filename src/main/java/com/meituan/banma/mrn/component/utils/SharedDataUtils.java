/*
 * Stores and reads string values in DataBoardCore local storage under keys that carry a fixed
 * prefix. putShared and getShared both build their key with buildSharedKey, so a value written
 * under a name is read back under the same name.
 */
package com.meituan.banma.mrn.component.utils;

import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedDataUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putShared(String name, String value) {
        Object[] objArr = {name, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9829047)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9829047);
        } else {
            DataBoardCore.getInstance().putLocal(buildSharedKey(name), value);
        }
    }

    public static String getShared(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8556284)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8556284);
        }
        // Returns an empty string, not null, when nothing is stored under the key.
        return DataBoardCore.getInstance().getString(buildSharedKey(name), "");
    }

    public static String buildSharedKey(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12532603)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12532603);
        }
        // Prefixes the name with "SHARED_", so "city" becomes "SHARED_city". A null name gives
        // "SHARED_null", because StringBuilder appends null as that text.
        StringBuilder sb = new StringBuilder();
        sb.append("SHARED_");
        sb.append(name);
        return sb.toString();
    }
}
