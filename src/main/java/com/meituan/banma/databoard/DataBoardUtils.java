/*
 * Helpers shared by the databoard classes: logging caught errors, and deciding whether a value can
 * be stored as plain text rather than JSON.
 */
package com.meituan.banma.databoard;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DataBoardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Logs at verbose level under the tag "DataBoardUtil", so these errors do not show at error
     * level.
     */
    public static void logError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1141818)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1141818);
        } else {
            Logger2.verbose("DataBoardUtil", throwable);
        }
    }

    /**
     * True only for values whose exact class is String, Byte, Short, Integer, Long, Float, Boolean
     * or Double; Character and other types return false, so SecureDataBoard turns them into JSON,
     * and null also returns false.
     */
    public static boolean isBasicType(Object value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14083128)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14083128)).booleanValue();
        } else if (value == null) {
            return false;
        } else {
            Class clz = value.getClass();
            if (clz == null) {
                return false;
            }
            if (clz == String.class || clz == Byte.class || clz == Short.class || clz == Integer.class || clz == Long.class || clz == Float.class || clz == Boolean.class || clz == Double.class) {
                return true;
            }
            return false;
        }
    }
}
