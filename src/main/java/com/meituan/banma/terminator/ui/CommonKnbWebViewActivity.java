/*
 * Opens CommonKnbWebViewActivity on a URL. start and startForResult each put the URL, a
 * has_toolbar boolean and future as a string into the intent extras. When asked, they first pass
 * the URL through buildUrlWithCommonParams, which decodes it and appends the signed parameters
 * from TerminatorHttpConfig plus osVersion. parseIntentParams in the base class copies these
 * extras into the KnbFragment's arguments.
 */
package com.meituan.banma.terminator.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.net.TerminatorHttpConfig;
import com.meituan.banma.terminator.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CommonKnbWebViewActivity extends BaseKNBWebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, String url, boolean appendParams, boolean hasToolbar, int future) {
        Object[] params = {context, url, new Byte(appendParams ? (byte) 1 : (byte) 0), new Byte(hasToolbar ? (byte) 1 : (byte) 0), new Integer(future)};
        ChangeQuickRedirect changeQuickRedirect = CommonKnbWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1167272)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1167272);
            return;
        }
        Intent intent = new Intent(context, CommonKnbWebViewActivity.class);
        if (appendParams) {
            // A null or empty url comes back as "", so the page starts with an empty url extra.
            url = buildUrlWithCommonParams(url);
        }
        intent.putExtra("url", url);
        intent.putExtra("has_toolbar", hasToolbar);
        // Stored as a String, e.g. 3 becomes "3", like the string values parseIntentParams puts
        // for query parameters.
        intent.putExtra("future", future + "");
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String url, boolean appendParams, boolean hasToolbar, int future, int requestCode) {
        Object[] params = {activity, url, new Byte(appendParams ? (byte) 1 : (byte) 0), new Byte(hasToolbar ? (byte) 1 : (byte) 0), new Integer(future), new Integer(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = CommonKnbWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 13404866)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 13404866);
            return;
        }
        Intent intent = new Intent(activity, CommonKnbWebViewActivity.class);
        if (appendParams) {
            url = buildUrlWithCommonParams(url);
        }
        intent.putExtra("url", url);
        intent.putExtra("has_toolbar", hasToolbar);
        intent.putExtra("future", future + "");
        // No NEW_TASK flag is needed because the caller is an Activity, and the result returns to
        // its onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    private static String buildUrlWithCommonParams(String url) {
        Object[] params = {url};
        ChangeQuickRedirect changeQuickRedirect = CommonKnbWebViewActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11850668)) {
            return (String) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11850668);
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            String decodedUrl = url;
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                LogUtils2.error("CommonKnbWebViewActivity", Log.getStackTraceString(e));
            }
            Map<String, String> signedParams = new HashMap<>();
            new TerminatorHttpConfig().addSignedParams(signedParams, "");
            Uri.Builder builder = Uri.parse(decodedUrl).buildUpon();
            // HashMap has no fixed iteration order, so the signed parameters may appear in any
            // order. A name already in the URL is appended again rather than replaced.
            for (Map.Entry<String, String> entry : signedParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.appendQueryParameter("osVersion", AppInfo2.osVersion);
            return builder.build().toString();
        }
    }
}
