/*
 * Sends success and other-exception results to SkyeyeReporter for event chinaunicom_meituan_login
 * under business biz_passport. The success path forwards the caller's map unchanged. The failure
 * path turns an ApiException into a map of code, message and type. Each method asks PatchProxy
 * with its fixed id before running its own body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class ChinaUnicomMeituanLoginModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logMeituanLoginSuccess(Map<String, Object> extras) {
        Object[] objArr = {extras};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1843049)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1843049);
            return;
        }
        SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "chinaunicom_meituan_login_success", extras);
    }

    public void logMeituanLoginOther(ApiException exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7542570)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7542570);
            return;
        }
        // A null exception sends no report at all, so the caller sees no failure entry and no
        // error.
        if (exception == null) {
            return;
        }
        // The details come from the exception's code and type fields and from getMessage(). The
        // code is boxed to Integer so the map can hold Object values.
        Map<String, Object> extras = new HashMap<>();
        extras.put("code", Integer.valueOf(exception.code));
        extras.put("message", exception.getMessage());
        extras.put("type", exception.type);
        // Every non-null exception goes under the single key chinaunicom_meituan_login_other, with
        // no split by code.
        SkyeyeReporter.reportFailed(getBizName(), getEventName(), "chinaunicom_meituan_login_other", "其它异常", extras);
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1873780) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1873780) : "biz_passport";
    }

    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3393984) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3393984) : "chinaunicom_meituan_login";
    }
}
