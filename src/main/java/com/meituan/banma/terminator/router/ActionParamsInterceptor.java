/*
 * Logs each protocol bean the router passes through, then always lets routing continue, so it
 * records traffic without blocking or changing any route.
 */
package com.meituan.banma.terminator.router;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.protocol.InterceptorCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;

import java.util.Map;

public class ActionParamsInterceptor implements ProtocolInterceptor {

    @Override
    public void intercept(int pageType, final ProtocolDataBean<Map<String, String>> protocolBean, InterceptorCallback callback) {
        // protocolBean must be non-null, since its toString is called here.
        Logger2.info("ActionParamsInterceptor", "checking protocol " + protocolBean.toString());
        callback.onContinue();
    }
}
