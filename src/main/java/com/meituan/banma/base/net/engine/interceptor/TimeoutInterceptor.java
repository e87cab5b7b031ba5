/*
 * Reports requests that are still outstanding after 65 seconds, without affecting them. intercept
 * starts a background timer before proceeding down the chain and unsubscribes it once the chain
 * returns or throws, so only requests slower than 65 seconds are reported. The reports share a
 * static counter capped at 10 for the process.
 */
package com.meituan.banma.base.net.engine.interceptor;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.banma.monitor.report.MonitorReporter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 请求发出65秒后仍未返回则上报请求超时。
 */
public class TimeoutInterceptor implements Interceptor {

    // 已上报的请求超时次数
    public static int requestCount = 0;

    public static int getRequestCount() {
        return requestCount;
    }

    /**
     * Post-increment, so the value returned is the count before this call; the caller in
     * scheduleTimeoutCheck holds the class lock.
     */
    public static int incrementRequestCount() {
        return requestCount++;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //请求超时定时统计，65秒后如果没有返回，则上报
        Subscription disposable = scheduleTimeoutCheck(request);

        // 继续执行后续的拦截器链
        try {
            // The timer is cancelled on both the normal and the throwing path, and the throwable
            // is rethrown unchanged.
            RawResponse response = chain.proceed(request);

            cancelTimeoutCheck(disposable);

            return response;

        } catch (Throwable throwable) {
            cancelTimeoutCheck(disposable);

            throw throwable;
        }
    }

    // 设置特定时间后检查请求是否超时
    // 未被取消&&超时，则上报超时事件
    private Subscription scheduleTimeoutCheck(final Request request) {
        // 定时任务所用的线程池
        Executor customExecutor = ThreadUtils.getBackgroundExecutor();

        // Fires once after 65 seconds on the background executor; unsubscribing before then
        // prevents the report.
        return Observable.timer(65, TimeUnit.SECONDS, Schedulers.from(customExecutor))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long optTimeout) {
                        // 检查是否已达到最大上报次数
                        synchronized (TimeoutInterceptor.class) {
                            // The check and the increment happen under the class lock, so
                            // concurrent timers cannot push the report count past 10.
                            if (getRequestCount() >= 10) {
                                return;
                            }

                            incrementRequestCount();
                        }

                        // 请求超时上报逻辑
                        Map<String, Object> properties = new HashMap<>();
                        // Only the URL path is reported, together with the current time in whole
                        // seconds.
                        properties.put("url", UrlUtils.getPath(request.url()));
                        MonitorReporter.reportEvent("requestTimeout", (int) (TimeManager.currentTime() / 1000L), properties);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger2.error("TimeoutInterceptor", "request timeout check error");
                        Logger2.error("TimeoutInterceptor", throwable);
                    }
                });
    }

    // 取消检查请求是否完成的任务
    private void cancelTimeoutCheck(Subscription disposable) {
        // Null or already unsubscribed subscriptions are left alone.
        if (disposable != null && !disposable.isUnsubscribed()) {
            disposable.unsubscribe();
        }
    }
}
