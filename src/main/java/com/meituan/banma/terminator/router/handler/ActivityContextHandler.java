/*
 * Routes a native page jump through NativeRouteHandler, but first replaces a non-Activity context
 * with the current foreground Activity that CsiInfoHelper reports, so the parent handler gets an
 * Activity whenever one is available. configure adds nothing to the URL builder.
 */
package com.meituan.banma.terminator.router.handler;

import android.app.Activity;
import android.content.Context;

import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.NativeRouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.router.common.b;

import java.util.Map;

public class ActivityContextHandler<T extends Map<String, String>> extends NativeRouteHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(Context context, ProtocolDataBean<T> protocolDataBean, JumpCallback jumpCallback) {
        Object[] objArr = {context, protocolDataBean, jumpCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, PatchProxy hands the call to it and the
        // normal body is skipped. resolveActivityContext opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12384640)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12384640);
            return;
        }
        super.handle(resolveActivityContext(resolveActivityContext(context)), protocolDataBean, jumpCallback);
    }

    /**
     * Returns the argument unchanged when it is already an Activity. Otherwise it returns the
     * current Activity from CsiInfoHelper, or the original context (for example an Application)
     * when no current Activity exists, so a non-null input never yields null on this path.
     */
    private Context resolveActivityContext(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4883743)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4883743);
        } else if (context instanceof Activity) {
            return context;
        } else {
            Activity curActivity = CsiInfoHelper.getCurActivity();
            return curActivity != null ? curActivity : context;
        }
    }

    @Override
    public void configure(Context context, ProtocolDataBean<T> protocolDataBean, b urlBuilder) throws Exception {
    }
}
