/*
 * Fails a request with NoNetworkException before it is sent when the device reports no available
 * network; otherwise the request passes on untouched.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.base.common.utils.NetworkUtils;
import com.meituan.banma.matrix.base.MatrixBase;
import com.meituan.banma.matrix.base.net.exception.NoNetworkException;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Random;

/**
 * Cancel Request with exception, if there is no network connect
 */
public class NetworkInterceptor implements Interceptor {
    public static final Random random = new Random();

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // isNetworkCheckEnabled returns true unconditionally, so the check runs for every request.
        // NoNetworkException is unchecked, so it escapes intercept even though intercept only
        // declares IOException.
        if (isNetworkCheckEnabled() && !NetworkUtils.isNetworkAvailable(MatrixBase.getAppContext())) {
            throw new NoNetworkException("没有网络连接");
        }
        return chain.proceed(request);
    }

    private boolean isNetworkCheckEnabled() {
        return true;
    }
}
