package com.meituan.banma.monitor.net;

import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.s;
import com.squareup.okhttp.w;
import com.squareup.okhttp.y;

import java.io.IOException;

/**
 * Reports only calls whose proceed throws. A call that returns normally passes through without a
 * report.
 */
public class CatFailInterceptor implements s {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public y intercept(s.a chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 13782645)) {
            return (y) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 13782645);
        }
        w request = chain.a();
        if (!MonitorSceneConfigModel.getInstance().getClientConfig().isCatEnable()) {
            return chain.a(request);
        }
        long t = System.currentTimeMillis();
        int reqSize = request.g() == null ? 0 : (int) request.g().contentLength();
        String url = request.b().toString();
        try {
            return chain.a(request);
        } catch (Exception e) {
            // The code comes from the exact exception class name, and unknown classes give -599.
            // Response size is reported as 0.
            int errcode = NetError.getExceptionCode(e);
            com.meituan.banma.monitor.net.cat.CatMonitor.getInstance().reportUrl(t, url, errcode, reqSize, 0, (int) (System.currentTimeMillis() - t));
            // Rethrown so the caller still sees the original failure.
            throw e;
        }
    }
}
