/*
 * Checks that a route action carries the data fields its path needs before it continues. The path
 * picks the required keys, checkRequiredParams tests each for a non-empty value, and the result
 * goes to the InterceptorCallback as onContinue or onFailure(400); paths other than the six listed
 * continue unchecked. An exception while checking, for example from a null data map, is logged
 * with the protocol text and turned into onFailure(110).
 */
package com.meituan.banma.base.common.ui.route.interceptors;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.protocol.InterceptorCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ActionParamsInterceptor implements ProtocolInterceptor {

    /**
     * Redirect slot consulted by the PatchProxy guards in this interceptor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void intercept(int actionType, ProtocolDataBean<Map<String, String>> actionDataBean,
                          final InterceptorCallback callback) {
        if (PatchProxy.isSupport(new Object[]{actionType, actionDataBean, callback}, this, changeQuickRedirect, 4523647)) {
            PatchProxy.accessDispatch(new Object[]{actionType, actionDataBean, callback}, this, changeQuickRedirect, 4523647);
            return;
        }
        String tag = "ActionParamsInterceptor";
        Logger2.debug(tag, "checking protocol " + actionDataBean.toString());
        String path = actionDataBean.getPath();
        Map<String, String> data = actionDataBean.getData();
        try {
            if ("h5".equals(path)) {
                checkRequiredParams(callback, data, "url");
            } else if ("toast".equals(path)) {
                checkRequiredParams(callback, data, "content");
            } else if ("dialog".equals(path)) {
                // Dialogs need their content and the lButton label; no other button key is
                // required.
                checkRequiredParams(callback, data, "content", "lButton");
            } else if ("float".equals(path)) {
                checkRequiredParams(callback, data, "content");
            } else if ("notification".equals(path)) {
                checkRequiredParams(callback, data, "content");
            } else if ("api".equals(path)) {
                // An API action must name both its request path and its uiHint flag.
                checkRequiredParams(callback, data, "path", "uiHint");
            } else {
                // Unknown paths are passed on without any field check.
                callback.onContinue();
            }
        } catch (Exception e) {
            Logger2.error(tag, "协议校验失败：" + e.getMessage() + "\n" + "协议内容：" + actionDataBean.toString());
            callback.onFailure(110);
        }
    }

    /**
     * Fails on the first listed key whose value is null or empty; e.g. {content:"hi", lButton:""}
     * for a dialog stops at lButton and reports 400. With no names given, the map is not read and
     * the call continues.
     */
    private void checkRequiredParams(InterceptorCallback callback, Map<String, String> actionDataMap, String... paramNames) {
        if (PatchProxy.isSupport(new Object[]{callback, actionDataMap, paramNames}, this, changeQuickRedirect, 13398253)) {
            PatchProxy.accessDispatch(new Object[]{callback, actionDataMap, paramNames}, this, changeQuickRedirect, 13398253);
            return;
        }
        boolean dataInvalid = false;
        if (paramNames.length != 0) {
            for (String paramName : paramNames) {
                if (actionDataMap.get(paramName) == null || TextUtils.isEmpty(actionDataMap.get(paramName))) {
                    dataInvalid = true;
                    break;
                }
            }
        }

        // the validate of parameters
        if (dataInvalid) {
            // Exactly one callback method is called per check, either this failure or the continue
            // below.
            callback.onFailure(400);
        } else {
            callback.onContinue();
        }
    }
}
