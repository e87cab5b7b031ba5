/*
 * Turns a login error code into one of five SkyeyeReporter failure keys. Codes that are not listed
 * are ignored. Only one method reports, and the business, event and key are fixed by the switch.
 * PatchProxy is asked first with the method's fixed id, and a patched dispatch replaces the switch
 * when it claims the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.Map;

public class LoginErrorModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logLoginError(int errorCode, Map<String, Object> extras) {
        Object[] objArr = {Integer.valueOf(errorCode), extras};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14978318)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14978318);
            return;
        }
        // Only 401 through 405 send anything. For example, 403 yields key login_error_403 with
        // description "403", while 400 or 406 fall to default and return silently.
        switch (errorCode) {
            case 401:
                // The first argument is the literal biz_passport, and the second is getBizName(),
                // which gives login_error. So this module's own name fills the event slot.
                SkyeyeReporter.reportFailed("biz_passport", getBizName(), "login_error_401", "401", extras);
                return;
            case 402:
                SkyeyeReporter.reportFailed("biz_passport", getBizName(), "login_error_402", "402", extras);
                return;
            case 403:
                SkyeyeReporter.reportFailed("biz_passport", getBizName(), "login_error_403", "403", extras);
                return;
            case 404:
                SkyeyeReporter.reportFailed("biz_passport", getBizName(), "login_error_404", "404", extras);
                return;
            case 405:
                SkyeyeReporter.reportFailed("biz_passport", getBizName(), "login_error_405", "405", extras);
                return;
            default:
                return;
        }
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This is the only getter here; its value is used as the event name in every report above.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8949140) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8949140) : "login_error";
    }
}
