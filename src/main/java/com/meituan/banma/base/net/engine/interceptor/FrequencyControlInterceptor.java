/*
 * Checks each request's URL path with FrequencyController before it continues down the chain, and
 * depending on the result tags the request, rejects it, or lets it through unchanged.
 */
package com.meituan.banma.base.net.engine.interceptor;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.engine.exception.NetRuntimeException;
import com.meituan.banma.base.net.frequencyControl.FrequencyController;
import com.meituan.banma.base.net.R;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FrequencyControlInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 16632345)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 16632345);
        }
        Request request = chain.request();
        String url = UrlUtils.getPath(request.url());
        // Result 1 lets the request through with an added freqEndTime parameter, taken from the
        // controller's end time, and records it. Result 2 throws a NetRuntimeException with a
        // localized message, so the request is never sent. Any other result passes the request on
        // unchanged.
        switch (FrequencyController.checkRequest(url)) {
            case 1:
                Map<String, String> map = new HashMap();
                map.put("freqEndTime", String.valueOf(FrequencyController.getInstance().getEndTime()));
                request = new ParamInterceptor(null).applyParams(request, map);
                // Recording happens before proceed, so the request counts even if the network call
                // later fails.
                FrequencyController.getInstance().recordRequest(url);
                break;
            case 2:
                throw new NetRuntimeException(BanmaNetManager.getAppContext().getString(R.string.BASENET_FREQUENCY_ERROR));
        }
        return chain.proceed(request);
    }
}
