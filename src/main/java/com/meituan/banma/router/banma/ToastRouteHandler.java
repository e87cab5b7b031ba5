/*
 * Handles a routing protocol whose data is a Map by showing its content entry as a toast.
 * getTargetType reports Map.class as the expected data type, and handle reads the content key from
 * the protocol's data. A missing key, or any exception while reading or showing it, is reported
 * through the callback with code 400.
 */
package com.meituan.banma.router.banma;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ToastRouteHandler<T extends Map> implements RouteHandler<T> {
    @Override
    public Class<?> getTargetType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10245457)) {
            return (Class<?>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10245457);
        }
        return Map.class;
    }

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, final JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, protocolDataBean, callback}, this, changeQuickRedirect, 575152)) {
            PatchProxy.accessDispatch(new Object[]{context, protocolDataBean, callback}, this, changeQuickRedirect, 575152);
            return;
        }
        try {
            // containsKey is true even when the key maps to null. The toString call below then
            // throws, and the catch reports the protocol target.
            if (protocolDataBean.getData().containsKey("content")) {
                // Any value type is accepted and shown through toString; e.g. a number 5 is shown
                // as "5".
                final String content = protocolDataBean.getData().get("content").toString();
                // No callback method runs on success.
                ToastUtil.showToast(context, content, true);
            } else {
                // This path passes a fixed message, while the catch path passes the protocol
                // target instead.
                callback.onError("弹出提示异常，空内容", 400);
            }
        } catch (Exception e) {
            Logger2.error("HandleToastRoute", "跳转协议处理失败：" + e.getMessage() + "\n协议内容：" + protocolDataBean.getTarget());
            callback.onError(protocolDataBean.getTarget(), 400);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
