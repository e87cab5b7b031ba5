/*
 * Reports whether the app runs in the environment named crowdsource, read from the shared
 * AppConstants.appType value.
 */
package com.meituan.banma.mrn.component.utils;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnvUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isCrowdsourceEnv() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7507878)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7507878)).booleanValue();
        }
        // True only when appType equals 1. The value is read on each call, so the result follows
        // later changes to appType unless a patch redirect answers first.
        return AppConstants.appType == 1;
    }
}
