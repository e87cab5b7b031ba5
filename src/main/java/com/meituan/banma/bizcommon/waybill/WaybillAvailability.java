/*
 * Decides whether a waybill is available from three WaybillBean fields. The bean must be non-null,
 * because it is read without a check.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillAvailability {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAvailable(WaybillBean waybillBean) {
        Object[] args = {waybillBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(args, null, redirect, 8959058)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 8959058)).booleanValue();
        } else if (waybillBean.convertType == 2) {
            return false;
        } else {
            // Otherwise the waybill is available when it is not booked, or when it is booked but
            // turningCode is 1. A convertType of 2 overrides both.
            if (!waybillBean.booked || waybillBean.turningCode == 1) {
                result = true;
            }
            return result;
        }
    }
}
