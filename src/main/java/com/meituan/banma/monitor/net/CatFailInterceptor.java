/*
 * Times each request and reports it to CatMonitor only when the call throws. It then rethrows the
 * same exception, so the rest of the chain still sees the failure. When isCatEnable is false, the
 * request passes through with no timing. Responses that do arrive are returned untouched.
 */
package com.meituan.banma.monitor.net;

import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CatFailInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 13782645)) {
            return (Response) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 13782645);
        }
        Request request = chain.request();
        if (!MonitorSceneConfigModel.getInstance().getClientConfig().isCatEnable()) {
            return chain.proceed(request);
        }
        long startTime = System.currentTimeMillis();
        // Request size is the body's declared length, or 0 when there is no body.
        int reqSize = request.body() == null ? 0 : (int) request.body().contentLength();
        String url = request.urlString();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            // The exception's exact class picks the code through NetError. Response size is
            // reported as 0 because no response arrived.
            int errcode = NetError.getExceptionCode(e);
            com.meituan.banma.monitor.net.cat.CatMonitor.getInstance().reportUrl(startTime, url, errcode, reqSize, 0, (int) (System.currentTimeMillis() - startTime));
            // Rethrowing after the report keeps the failure visible to callers.
            throw e;
        }
    }
}
