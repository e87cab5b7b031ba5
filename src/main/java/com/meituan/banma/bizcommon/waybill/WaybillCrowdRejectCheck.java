/*
 * Reports whether a waybill's extFields mark it for crowd designate free reject. It answers false
 * rather than throwing when the bean or its extFields is null.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillCrowdRejectCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isCrowdDesignateFreeReject(WaybillBean waybillBean) {
        Object[] args = {waybillBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12393670)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12393670)).booleanValue();
        } else if (waybillBean == null || waybillBean.extFields == null || waybillBean.extFields.crowdDesignateFreeReject != 1) {
            return false;
        } else {
            return true;
        }
    }
}
