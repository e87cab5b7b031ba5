/*
 * Sends the result of the China Unicom one-tap phone-number fetch to SkyeyeReporter under business
 * biz_passport and event chinaunicom_login_get_mobile. There is one success method and one failure
 * method. Both forward the caller's map and differ only in key and description. PatchProxy is
 * consulted first with each method's fixed id, and a patched dispatch replaces the body when it
 * claims the call.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.Map;

public class ChinaUnicomOneTapModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logGetMobileSuccess(Map<String, Object> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16180873)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16180873);
            return;
        }
        // The key starts with chinaunicom_login_, while the event name from getEventName ends in
        // _get_mobile; these two are separate strings.
        SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "chinaunicom_login_get_mobile_success", tags);
    }

    public void logGetMobileFailed(Map<String, Object> extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3018222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3018222);
            return;
        }
        // The failure is tagged with a fixed Chinese description, and all context comes from the
        // caller's extra map.
        SkyeyeReporter.reportFailed(getBizName(), getEventName(), "chinaunicom_login_get_mobile_failed", "联通一键登录预取号失败", extra);
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12597397) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12597397) : "biz_passport";
    }

    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12073582) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12073582) : "chinaunicom_login_get_mobile";
    }
}
