/*
 * Passes each request on unchanged and, when proceeding throws anything other than a NetException,
 * reports the failure to MatrixMonitor before rethrowing the same exception. The report carries
 * the start time, the URL, an error code from NetError.codeOf, the request body length, a response
 * size of 0 and the elapsed milliseconds. Successful calls and NetExceptions are not reported
 * here.
 */
package com.meituan.banma.matrix.base.net.interceptor.okhttp;

import com.meituan.banma.matrix.base.net.NetError;
import com.meituan.banma.matrix.base.net.exception.NetException;
import com.meituan.banma.matrix.utils.MatrixMonitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 捕捉所有异常并人工上报的拦截器
 */
public class ExceptionReportInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return doIntercept(chain);
    }

    private Response doIntercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.currentTimeMillis();
        int requestSize;

        if (request.body() == null) {
            requestSize = 0;
        } else {
            // contentLength is -1 when the length is unknown, and the int cast truncates lengths
            // above Integer.MAX_VALUE.
            requestSize = (int) request.body().contentLength();
        }
        String url = request.url().toString();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            if (e instanceof NetException) {
                throw e;
            }

            int errorCode = NetError.codeOf(e);
            int delta = (int) (System.currentTimeMillis() - startTime);
            MatrixMonitor.getInstance().reportPageView(startTime, url, errorCode, requestSize, 0, delta);
            throw e;
        }
    }
}
