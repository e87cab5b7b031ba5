/*
 * Sends logout events to SkyeyeReporter under business biz_passport and event passport_logout.
 * Normal logout is a success with no extras. The abnormal path is a failure that carries the
 * caller's HashMap. Each method asks PatchProxy first with its fixed id and uses an if/else rather
 * than an early return, so only one branch ever runs.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;

public class LogoutModule  implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logLogout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6487965)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6487965);
        } else {
            // Normal logout passes null in place of an extras map, so nothing beyond the key is
            // attached.
            SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "passport_logout_normal", null);
        }
    }

    /**
     * The parameter is a raw HashMap, not a Map<String, Object>, so callers can pass any HashMap.
     */
    public void logLogoutAbnormal(HashMap extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12605385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12605385);
        } else {
            // Abnormal logout is tagged with key passport_logout_abnormal and a fixed Chinese
            // description.
            SkyeyeReporter.reportFailed(getBizName(), getEventName(), "passport_logout_abnormal", "被动退登", extra);
        }
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5543365)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5543365);
        }
        return "biz_passport";
    }

    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7020525)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7020525);
        }
        return "passport_logout";
    }
}
