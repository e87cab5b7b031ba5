/*
 * Sends the outcome of fetching the phone number in the China Mobile normal flow to
 * SkyeyeReporter, with one success method and one failure method, both filed under business
 * biz_passport and event normal_operator_show. Every method first offers its arguments to
 * PatchProxy with its own fixed id. When the static changeQuickRedirect hook claims the call,
 * accessDispatch runs in its place and the body below is skipped. Callers build the tag or extra
 * map, and it goes to the reporter as given.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeReporter;

import java.util.Map;

public class ChinaMobileNormalModule implements SkyeyeModule {
    /**
     * Shared by every instance of the class; each method hands it to PatchProxy.isSupport to
     * decide whether a patched replacement runs instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void logNormalGetMobileSuccess(Map<String, Object> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8416033)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8416033);
            return;
        }
        // The business and event names come from getBizName and getEventName rather than literals,
        // so a patch on those getters also changes what is reported here.
        SkyeyeReporter.reportSuccess(getBizName(), getEventName(), "chinamobile_normal_get_mobile_success", tags);
    }

    public void logNormalGetMobileFailed(Map<String, Object> extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16091704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16091704);
            return;
        }
        // A failure carries a fixed Chinese description beside the key; the caller's extra map
        // holds the details.
        SkyeyeReporter.reportFailed(getBizName(), getEventName(), "chinamobile_normal_get_mobile_failed", "预取号失败", extra);
    }

    public String getBizName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15971017) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15971017) : "biz_passport";
    }

    public String getEventName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15806713) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15806713) : "normal_operator_show";
    }
}
