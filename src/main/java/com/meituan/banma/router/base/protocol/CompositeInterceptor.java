/*
 * Combines any number of ProtocolInterceptor instances into one. addInterceptor collects them in
 * insertion order, and intercept hands a fresh iterator over that list to a LoggingChain, which
 * runs them one at a time through InterceptorChain. Each interceptor must call onContinue before
 * the next one runs. The first onFailure goes straight to the caller's callback and ends the run,
 * and an empty list continues at once. LoggingChain logs each interceptor's name before delegating
 * to it.
 */
package com.meituan.banma.router.base.protocol;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

/**
 * 协议拦截器（组合）
 */
public class CompositeInterceptor implements ProtocolInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Run order follows the order of addInterceptor calls; duplicates are kept and run once per
     * entry.
     */
    public ArrayList<ProtocolInterceptor> interceptors;
    public LoggingChain chain;

    public CompositeInterceptor() {
        /* patch code */if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 468893)) {PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 468893);return;}
        interceptors = new ArrayList<>();
        chain = new LoggingChain();
    }

    public void addInterceptor(@NonNull ProtocolInterceptor interceptor) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 12280261)) {PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 12280261);return;}
        // A null argument is dropped despite the NonNull mark, so the chain never receives a null
        // element.
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    @Override
    public void intercept(int pageType, ProtocolDataBean<Map<String, String>> data, InterceptorCallback callback) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 1782425)) {PatchProxy.accessDispatch(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 1782425);return;}
        // Each call gets its own iterator, so separate runs walk the list independently. Adding an
        // interceptor while a run is still pending makes the ArrayList iterator throw
        // ConcurrentModificationException on that run's next step.
        chain.proceed(interceptors.iterator(), pageType, data, callback);
    }

    public static class LoggingChain extends InterceptorChain<ProtocolInterceptor> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void intercept(@NonNull ProtocolInterceptor interceptor, @NonNull int pageType, @NonNull ProtocolDataBean<Map<String, String>> data, @NonNull InterceptorCallback callback) {
            /* patch code */if (PatchProxy.isSupport(new Object[]{interceptor, new Integer(pageType), data, callback}, this, changeQuickRedirect, 1259203)) {PatchProxy.accessDispatch(new Object[]{interceptor, new Integer(pageType), data, callback}, this, changeQuickRedirect, 1259203);return;}
            if (com.sankuai.waimai.router.core.d.b()) {
                com.sankuai.waimai.router.core.d.a("    %s: intercept route, request = %s", interceptor.getClass().getSimpleName(), pageType + data.toString());
            }
            // The callback here is the chain's wrapper, so calling onContinue on it advances to
            // the next interceptor.
            interceptor.intercept(pageType, data, callback);
        }
    }
}
