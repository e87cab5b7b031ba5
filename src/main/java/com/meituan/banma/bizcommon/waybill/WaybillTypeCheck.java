/*
 * Tests an int waybill type code for the combine type, letting PatchProxy dispatch a replacement
 * first.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillTypeCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isCombineType(int type) {
        Object[] args = {Integer.valueOf(type)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(args, null, redirect, 12340337)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12340337)).booleanValue();
        }
        // 2 is the value of WaybillsType.COMBINE; 0, 1 and any other value give false.
        if (type == 2) {
            result = true;
        }
        return result;
    }
}
