/*
 * Rejects a route whose parameter map holds the literal string "null" as any value, reporting
 * status 107 and showing a toast; otherwise the chain continues.
 */
package com.meituan.banma.router.base.protocol;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 开发环境协议拦截器
 */

public class DebugProtocolInterceptor implements ProtocolInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void intercept(int pageType, ProtocolDataBean<Map<String, String>> data, InterceptorCallback callback) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 13899004)) {PatchProxy.accessDispatch(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 13899004);return;}
        Logger2.info("DebugProtocolInterceptor", "checking route protocol " + data.toString() + " pagetype " + pageType);
        try {
            Map<String, String> dataMap = data.getData();
            //数据中是否有"null"字符串
            if (dataMap.containsValue("null")) {
                Logger2.error("DebugProtocolInterceptor", "跳转协议参数中有null字符串！");
                callback.onFailure(107);
                ToastUtils.showToast("路由异常，非法参数，null字符串！！！");
            } else {
                callback.onContinue();
            }
        } catch (Exception e) {
            Logger2.error("DebugProtocolInterceptor", "跳转route协议校验异常：" + e.getMessage() + "\n协议：" + data.toString() + " pagetype " + pageType);
            callback.onFailure(110);
        }
    }
}
