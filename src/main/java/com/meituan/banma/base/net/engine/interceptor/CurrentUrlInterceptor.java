/*
 * Records, per thread, the path of each outgoing request's URL before passing the request on, so
 * code running later on the same thread can read it through getCurrentUrl.
 */
package com.meituan.banma.base.net.engine.interceptor;

import android.text.TextUtils;

import com.meituan.banma.base.net.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * 记录当前Path的Interceptor
 */
public class CurrentUrlInterceptor implements Interceptor {
    public static final ThreadLocal<String> currentUrl = new ThreadLocal<>();

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        String url = request.url();
        // A null or empty URL leaves the thread's earlier value in place. getCurrentUrl then
        // returns the path of a previous request on this thread, or null if none was ever set.
        if (!TextUtils.isEmpty(url)) {
            currentUrl.set(UrlUtils.getPath(url));
        }
        return chain.proceed(request);
    }

    public static String getCurrentUrl() {
        return currentUrl.get();
    }
}
