/*
 * Sends outcomes of the new share login flow to SkyeyeReporter. There are four outcomes: success,
 * a backend-returned error, a risk rejection, and any other exception. Unlike most modules here,
 * the business is the literal biz_passport, and getBizName supplies the event slot,
 * new_share_login. The first three methods forward the caller's map. The last one builds a map
 * from an ApiException. Every method asks PatchProxy first with its fixed id.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.HashMap;
import java.util.Map;

public class NewShareLoginModule implements SkyeyeModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * No getEventName exists here; this value fills the event position in every report below.
     */
    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4675589) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4675589) : "new_share_login";
    }

    public void logNewShareLoginSuccess(Map<String, Object> extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2159490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2159490);
            return;
        }
        // Success forwards the caller's extra map unchanged under key new_share_login_success.
        SkyeyeReporter.reportSuccess("biz_passport", getBizName(), "new_share_login_success", extra);
    }

    public void logNewShareLoginPassportException(Map<String, Object> extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12977061)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12977061);
            return;
        }
        // The failure comes from the backend's error response. Its details arrive prebuilt in the
        // caller's map.
        SkyeyeReporter.reportFailed("biz_passport", getBizName(), "new_share_login_passport_exception", "后台返回错误", extra);
    }

    public void logNewShareLoginRiskRejection(Map<String, Object> extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6003832)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6003832);
            return;
        }
        // A risk rejection gets its own key, new_share_login_risk_rejection, so it is counted
        // apart from other backend errors.
        SkyeyeReporter.reportFailed("biz_passport", getBizName(), "new_share_login_risk_rejection", "风控拒绝", extra);
    }

    public void logNewShareLoginOther(ApiException exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9640567)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9640567);
            return;
        }
        // The map is created even when the exception is null, so a report is always sent, in that
        // case with an empty map.
        Map<String, Object> extras = new HashMap<>();
        if (exception != null) {
            extras.put("code", Integer.valueOf(exception.code));
            extras.put("message", exception.getMessage());
            extras.put("type", exception.type);
            // Besides code, message and type, the full toString() of the exception is kept under
            // the key data.
            extras.put("data", exception.toString());
        }
        // Every exception that reaches this method, null or not, lands under the single key
        // new_share_login_other.
        SkyeyeReporter.reportFailed("biz_passport", getBizName(), "new_share_login_other", "其它异常", extras);
    }
}
