// Stand-in for the Titans/KNB web container (com.dianping.titans.utils.TitansReportUtils): the page facts
// the container reports with bridge events (its url) and gives a page (url, app package and version; none
// without a page host), and the bridge call log (logcat).
package com.dianping.titans.utils;

import android.util.Log;

import com.dianping.titans.js.JsHost;
import com.sankuai.meituan.android.knb.bean.TitansReport;

import org.json.JSONException;
import org.json.JSONObject;

public class TitansReportUtils {
    public static void reportBridgeInvoke(String method, JsHost host, JSONObject extra, String callbackId, JSONObject args) {
        Log.d("titans", "bridge " + method + " #" + callbackId + " " + args + " on " + (host == null ? null : host.getCurrentUrl()));
    }

    public static JSONObject getReportInfo(JsHost host) {
        JSONObject info = new JSONObject();
        try {
            info.put("url", host == null ? "" : host.getCurrentUrl());
        } catch (JSONException ignored) {
        }
        return info;
    }

    public static TitansReport.Builder getReportBuilder(JsHost host) {
        if (host == null || host.getContext() == null) {
            return null;
        }
        String version = "";
        try {
            version = host.getContext().getPackageManager().getPackageInfo(host.getContext().getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return new TitansReport.Builder().url(host.getCurrentUrl()).app(host.getContext().getPackageName(), version);
    }
}
