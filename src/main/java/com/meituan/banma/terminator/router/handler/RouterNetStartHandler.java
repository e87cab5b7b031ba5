/*
 * Wraps DynApiHandler so that each API route first files a routerNetStart monitoring event and
 * then runs as in the parent. The event carries the current time divided by 1000 and an empty
 * parameter map.
 */
package com.meituan.banma.terminator.router.handler;

import android.content.Context;

import com.meituan.banma.base.common.ui.route.DynApiHandler;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.meituan.banma.router.banma.DynApiParams;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class RouterNetStartHandler<T extends DynApiParams> extends DynApiHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void handle(Context context, ProtocolDataBean protocolDataBean, JumpCallback callback) {
        Object[] objArr = {context, protocolDataBean, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3759490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3759490);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        // The time is divided by 1000 and cast to int; for example, 12,345,678 becomes 12,345. The
        // report is filed before super.handle, so it is recorded even if the API call then fails.
        MonitorReporter.report(context, "routerNetStart", (int) (TimeManager.currentTime() / 1000), params);

        super.handle(context, protocolDataBean, callback);
    }
}
