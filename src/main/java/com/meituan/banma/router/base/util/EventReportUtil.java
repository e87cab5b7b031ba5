/*
 * Reports each route jump to monitoring. reportRoute collects the protocol's page type, business
 * id and, when the data is a Map, that data into a JSON string. It passes this string to
 * MonitorReporter along with the target and the current page name. If serialization fails, the
 * error is logged and nothing is reported.
 */
package com.meituan.banma.router.base.util;

import android.content.Context;
import android.util.Log;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.router.base.protocol.ProtocolBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转协议统计上报
 */
public class EventReportUtil {

    /**
     * PatchProxy checks this at entry; when isSupport is true, the call goes to accessDispatch
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportRoute(Context context, ProtocolBean urlBean) {
        if (PatchProxy.isSupport(new Object[]{context, urlBean}, null, changeQuickRedirect, 16427077)) {
            PatchProxy.accessDispatch(new Object[]{context, urlBean}, null, changeQuickRedirect, 16427077);
            return;
        }
        // 追加pageType
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("pageType", urlBean.getPageType());
        paramsMap.put("bizId", urlBean.getBizId());
        // Data that is not a Map, including null, is left out of the report.
        if (urlBean.getData() instanceof Map) {
            paramsMap.put("data", urlBean.getData());
        }
        String param = null;
        try {
            param = JsonUtils.toJson(paramsMap);
            // Runs only if toJson succeeded, since it follows it in the same try. The time is
            // passed as whole seconds since the epoch, cast to int.
            MonitorReporter.report(context, 5000, 5043, (int) (System.currentTimeMillis() / 1000), urlBean.getTarget(), CommonUtils.getCurrentPageName(), param);
        } catch (WrappedException e) {
            Logger2.error("EventReportUtil", "parse to error:" + Log.getStackTraceString(e));
        }
    }
}
