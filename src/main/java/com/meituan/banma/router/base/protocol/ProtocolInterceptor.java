/*
 * One validation step: inspects a route, then calls back to continue or fail.
 */
package com.meituan.banma.router.base.protocol;

import java.util.Map;

/**
 * 协议拦截器
 */
public interface ProtocolInterceptor {
    void intercept(int pageType, ProtocolDataBean<Map<String, String>> data, InterceptorCallback callback);
}
