/*
 * Decides from an UrgentDeliveryDataBean whether a waybill counts as urgent delivery, and how many
 * seconds remain before its urgentExpectedTime. isUrgentOvertime builds on the other two methods,
 * so its result changes with the clock. Each method first lets PatchProxy dispatch a replacement
 * registered through changeQuickRedirect.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UrgentDeliveryUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isUrgentDelivery(UrgentDeliveryDataBean urgentDeliveryDataBean) {
        Object[] args = {urgentDeliveryDataBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean result = false;
        if (PatchProxy.isSupport(args, null, redirect, 12313778)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 12313778)).booleanValue();
        } else if (urgentDeliveryDataBean == null) {
            return false;
        } else {
            if (urgentDeliveryDataBean.urgentDelivery == 1) {
                // Urgent needs all three: a flag of 1, a nonzero urgentMoney (an exact float
                // compare) and a nonzero urgentExpectedTime, so flag 1 with money 0.0 gives false.
                if (!(urgentDeliveryDataBean.urgentMoney == 0.0f || urgentDeliveryDataBean.urgentExpectedTime == 0)) {
                    result = true;
                }
                return result;
            }
            return false;
        }
    }

    public static boolean isUrgentOvertime(UrgentDeliveryDataBean urgentDeliveryDataBean) {
        Object[] args = {urgentDeliveryDataBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3730282)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 3730282)).booleanValue();
        } else if (!isUrgentDelivery(urgentDeliveryDataBean) || getUrgentRemainTime(urgentDeliveryDataBean) <= urgentDeliveryDataBean.minRemainTime * 60) {
            return false;
        } else {
            return true;
        }
    }

    public static int getUrgentRemainTime(UrgentDeliveryDataBean urgentDeliveryDataBean) {
        Object[] args = {urgentDeliveryDataBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12173155)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, 12173155)).intValue();
        } else if (urgentDeliveryDataBean != null) {
            // The expected time minus the current time divided by 1000 and truncated to int. For
            // example, expected 1000 and currentTime 900500 give 1000 - 900 = 100; the result
            // turns negative once that time has passed.
            return urgentDeliveryDataBean.urgentExpectedTime - ((int) (TimeManager.currentTime() / 1000));
        } else {
            return 0;
        }
    }
}
