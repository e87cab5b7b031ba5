/*
 * Runs interceptors one after another by recursing through callbacks. runNext takes the next
 * element from the iterator and passes it to the subclass's intercept with a wrapper callback. The
 * wrapper's onContinue calls runNext again on the same iterator, and its onFailure forwards the
 * status to the original callback. An exhausted iterator triggers the original onContinue. Steps
 * may finish asynchronously, since nothing advances until a callback fires; an interceptor that
 * never calls back stalls the chain.
 */
package com.meituan.banma.router.base.protocol;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;

/**
 * 协议拦截器责任链
 */
public abstract class InterceptorChain<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A static hop that lets the anonymous callback reach this chain's private runNext.
     */
    public static void dispatchChain(InterceptorChain chain, Iterator iterator, int pageType, ProtocolDataBean data, InterceptorCallback callback) {
        chain.runNext(iterator, pageType, data, callback);
    }

    public final void proceed(Iterator<T> interceptors, @NonNull int pageType, @NonNull ProtocolDataBean<Map<String, String>> data, @NonNull final InterceptorCallback callback) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{interceptors, new Integer(pageType), data, callback}, this, changeQuickRedirect, 7331761)) {PatchProxy.accessDispatch(new Object[]{interceptors, new Integer(pageType), data, callback}, this, changeQuickRedirect, 7331761);return;}
        runNext(interceptors, pageType, data, callback);
    }

    private void runNext(@NonNull final Iterator<T> iterator, @NonNull final int pageType, @NonNull final ProtocolDataBean<Map<String, String>> data, @NonNull final InterceptorCallback callback) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{iterator, new Integer(pageType), data, callback}, this, changeQuickRedirect, 1298071)) {PatchProxy.accessDispatch(new Object[]{iterator, new Integer(pageType), data, callback}, this, changeQuickRedirect, 1298071);return;}
        if (iterator.hasNext()) {
            // Every step shares one iterator, so calling a wrapper's onContinue twice would
            // advance it twice and skip or rerun later steps.
            intercept(iterator.next(), pageType, data, new InterceptorCallback() {
                @Override
                public void onContinue() {
                    dispatchChain(InterceptorChain.this, iterator, pageType, data, callback);
                }

                @Override
                public void onFailure(int status) {
                    callback.onFailure(status);
                }
            });
        } else {
            callback.onContinue();
        }
    }

    public abstract void intercept(@NonNull T interceptor, @NonNull int pageType, @NonNull ProtocolDataBean<Map<String, String>> data, @NonNull InterceptorCallback callback);
}
