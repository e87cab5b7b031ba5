/*
 * Sends China Unicom login results to SkyeyeReporter under business biz_passport and event
 * chinaunicom_login. The success method forwards the caller's tag map. The token-failure method
 * builds its own map from an integer code and a description. As in every method here, PatchProxy
 * is asked first with the method's fixed id, and a patched dispatch replaces the body when it
 * claims the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class ChinaUnicomLoginModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logLoginSuccess(Map<String, Object> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9122850)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9122850);
            return;
        }
        SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "chinaunicom_login_success", tags);
    }

    public void logGetTokenFailed(int code, String description) {
        // The int is boxed so it can travel in the Object[] that PatchProxy receives.
        Object[] objArr = {Integer.valueOf(code), description};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1260020)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1260020);
            return;
        }
        // A fresh map is built on each call with exactly two entries. For example, code 1001 with
        // text "timeout" yields {code=1001, message=timeout}. A null description is still stored,
        // because HashMap accepts null values.
        Map<String, Object> extras = new HashMap<>();
        extras.put("code", Integer.valueOf(code));
        extras.put("message", description);
        SkyeyeReporter.reportFailed(getBizName(), getEventName(), "chinaunicom_login_get_token_failed", "获取 token 失败", extras);
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14568397) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14568397) : "biz_passport";
    }

    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This one event name groups both the success and the token-failure reports.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1916104) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1916104) : "chinaunicom_login";
    }
}
