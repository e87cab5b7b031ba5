/*
 * Reports a BadParcelableException raised while handling a launch Intent to the monitoring log
 * channel. reportLauncherError builds a bundle name from the mrn_biz and mrn_entry query
 * parameters of the Intent's data URI, adds the full URL and the exception message, and sends one
 * MRNLauncherOptionException log. It returns false without reporting when either argument is null,
 * and true otherwise.
 */
package com.meituan.android.mrn.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.BadParcelableException;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LauncherErrorReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean reportLauncherError(Intent intentObj, BadParcelableException exception) {
        if (PatchProxy.isSupport(new Object[]{intentObj, exception}, null, changeQuickRedirect, 14733524)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{intentObj, exception}, null, changeQuickRedirect, 14733524);
        }
        if (exception == null || intentObj == null) {
            return false;
        }
        String url = null, bundleName = null;
        if (intentObj.getData() != null) {
            Uri data = intentObj.getData();
            String bizName = data.getQueryParameter("mrn_biz");
            String moduleName = data.getQueryParameter("mrn_entry");
            // Both parameters must be non-empty; for example, mrn_biz=food and mrn_entry=home give
            // "rn_food_home". If either one is missing, no bundle_name is sent.
            if (!TextUtils.isEmpty(bizName) && !TextUtils.isEmpty(moduleName)) {
                bundleName = "rn_" + bizName + "_" + moduleName;
            }
            // The URL is recorded even when no bundle name could be built.
            url = data.toString();
        }
        Map<String, Object> optional = new HashMap<>();
        if (!TextUtils.isEmpty(bundleName)) {
            optional.put("bundle_name", bundleName);
        }
        if (!TextUtils.isEmpty(url)) {
            optional.put("url", url);
        }
        // exceptionMsg is always put in the map, even when getMessage returns null.
        optional.put("exceptionMsg", exception.getMessage());
        com.meituan.android.common.babel.a.a(new Log.Builder("")
                .tag("MRNLauncherOptionException")
                .optional(optional)
                .reportChannel("prism-report-mrn")
                .value(0L)
                .lv4LocalStatus(true).build());

        return true;
    }

    /**
     * The body is empty, so any Throwable passed in is discarded.
     */
    public static void ignoreError(Throwable e) {
    }
}
