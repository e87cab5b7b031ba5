/*
 * Sends identity-verification results to SkyeyeReporter under business biz_passport and event
 * identify_verification. The success method forwards the caller's tags. The error method converts
 * an ApiException into a map and picks one of two failure keys based on the exception's code. Each
 * method asks PatchProxy with its fixed id before running its own body.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class IdentifyVerificationModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logIdentifySuccess(Map<String, Object> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2316965)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2316965);
            return;
        }
        SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "identify_verification_success", tags);
    }

    public void logIdentifyError(ApiException exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9453512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9453512);
            return;
        }
        // A null exception is dropped without a report.
        if (exception == null) {
            return;
        }
        // The same three entries, code, message and type, go to whichever failure key is chosen
        // below.
        Map<String, Object> extras = new HashMap<>();
        extras.put("code", Integer.valueOf(exception.code));
        extras.put("message", exception.getMessage());
        extras.put("type", exception.type);
        // Codes 101202, 101203 and 101211 go to identify_verification_moneycheck. Any other code,
        // for example 500, goes to identify_verification_failed. The two keys carry different
        // Chinese descriptions, but the extras are identical.
        if (exception.code == 101202 || exception.code == 101203 || exception.code == 101211) {
            SkyeyeReporter.reportFailed(getBizName(), getEventName(), "identify_verification_moneycheck", "二次放号资产校验", extras);
        } else {
            SkyeyeReporter.reportFailed(getBizName(), getEventName(), "identify_verification_failed", "二次放号失败", extras);
        }
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4765240) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4765240) : "biz_passport";
    }

    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8657926) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8657926) : "identify_verification";
    }
}
