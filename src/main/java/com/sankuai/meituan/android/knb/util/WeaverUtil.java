/*
 * Sends named events to the first BlankReporter found through ServiceLoader, attaching a shared
 * extraInfo map that carries a titans version entry. The reporter is looked up once in the static
 * block; if none is found, reports are dropped without error. The Context overload forwards only
 * Activities, and the Activity overload also skips dead activities and empty event names.
 */
package com.sankuai.meituan.android.knb.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.blank.BlankReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.protocol.utils.TitansUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeaverUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at class load; null when the loader returns null or an empty list.
     */
    public static BlankReporter weaverService;
    /**
     * The same HashMap instance goes with every report, so any entry added to it is seen by all
     * later reports.
     */
    public static final Map<String, Object> extraInfo;

    static {
        List<BlankReporter> weaverLoader = ServiceLoader.load(BlankReporter.class, null);
        if (weaverLoader != null && weaverLoader.size() > 0) {
            // Only the first of several implementations is used; the order comes from the loader.
            weaverService = weaverLoader.get(0);
        } else {
            weaverService = null;
        }
        extraInfo = new HashMap<>();
        // 添加titans版本
        extraInfo.put("titansVersion", "12.10.6");
    }

    public static void reportEvent(Context context, String eventName) {
        if (PatchProxy.isSupport(new Object[]{context, eventName}, null, changeQuickRedirect, 4771362)) {
            PatchProxy.accessDispatch(new Object[]{context, eventName}, null, changeQuickRedirect, 4771362);
        } else {
            // Non-Activity contexts, such as the application context, are ignored without
            // reporting.
            if (context instanceof Activity) {
                reportEvent((Activity) context, eventName);
            }
        }
    }

    public static void reportEvent(Activity weaverActivity, String eventName) {
        if (PatchProxy.isSupport(new Object[]{weaverActivity, eventName}, null, changeQuickRedirect, 532750)) {
            PatchProxy.accessDispatch(new Object[]{weaverActivity, eventName}, null, changeQuickRedirect, 532750);
        } else {
            // TextUtils.isEmpty treats null and an empty name alike, so both skip the report, as
            // does a finished or destroyed activity.
            if (!TitansUtil.isActivityAlive(weaverActivity) || TextUtils.isEmpty(eventName)) {
                return;
            }
            if (weaverService != null) {
                weaverService.report(weaverActivity, eventName, extraInfo);
            }
        }
    }
}
