/*
 * Opens a web page in CommonKnbWebViewActivity from a route whose payload is a string map. It
 * reads url plus the innerLink, toolbar and futureBar flags, and starts the page for a result when
 * targetRequestCode is present or normally when it is not. It then reports success with the bean's
 * string form.
 */
package com.meituan.banma.terminator.router.handler;

import android.app.Activity;
import android.content.Context;

import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.NativeRouteHandler;
import com.meituan.banma.router.util.SafeParser;
import com.meituan.banma.terminator.ui.CommonKnbWebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class KnbWebViewHandler<T extends Map<String, String>> extends NativeRouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] objArr = {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13528507)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13528507);
            return;
        }
        // A missing bean or payload fails with code 400 before anything starts.
        if (protocolDataBean == null || protocolDataBean.getData() == null) {
            jumpCallback.onError("缺少关键参数", 400);
            return;
        }
        Map data = (Map) protocolDataBean.getData();
        // Only the exact text "1" turns on innerLink and futureBar; any other value or an absent
        // key counts as off, which is why futureBar is always 1 or 0.
        boolean innerLink = data.containsKey("innerLink") && "1".equals(data.get("innerLink"));
        String url = (String) data.get("url");
        // The toolbar is shown unless explicitly disabled with "0"
        boolean showToolbar = !(data.containsKey("toolbar") && "0".equals(data.get("toolbar")));
        int futureBar = data.containsKey("futureBar") && "1".equals(data.get("futureBar")) ? 1 : 0;
        // A result request needs an Activity to receive the result. Any other context fails with
        // code 600, and nothing is opened.
        if (data.containsKey("targetRequestCode")) {
            int requestCode = SafeParser.parseInt((String) data.get("targetRequestCode"));
            if (!(context instanceof Activity)) {
                jumpCallback.onError("context不支持startActivityForResult", 600);
                return;
            }
            CommonKnbWebViewActivity.startForResult((Activity) context, url, innerLink, showToolbar, futureBar, requestCode);
        } else {
            CommonKnbWebViewActivity.start(context, url, innerLink, showToolbar, futureBar);
        }
        // Success is reported right after the start call, not when the page loads or returns a
        // result.
        jumpCallback.onSuccess(protocolDataBean.toString());
    }
}
