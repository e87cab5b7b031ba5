/*
 * Stores the application context, configures and starts reporting in the daemon process, builds
 * cached dynamic proxies for reporting interfaces and records raw report strings. setContext must
 * run before anything reads getContext. A proxy call goes through getMethodCall, which keeps one
 * MethodInvoker per Method in methodCallCache. reportData instead builds the LinkInfo and
 * DataEntity itself and saves them through linkHandler in whichever process calls it.
 */
package com.meituan.banma.matrix.base.link;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.handler.DefaultEntityHandler;
import com.meituan.banma.matrix.base.link.handler.EntityHandler;
import com.meituan.banma.matrix.base.link.monitor.LinkMonitor;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.time.TimeSync;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.utils.JsonUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinkFacade {
    public static Context appContext;
    /**
     * Plain HashMap; here it is only read and written inside the synchronized newProxy, which
     * keeps one proxy per interface.
     */
    public static final Map<Class, Object> proxyCache = new HashMap<>();
    public static final Map<Method, MethodInvoker<?>> methodCallCache = new ConcurrentHashMap<>();

    /**
     * Public and mutable; reportData and every caller of getLinkHandler save through whatever
     * handler is assigned here.
     */
    public static EntityHandler linkHandler = new DefaultEntityHandler();

    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        appContext = context;
        // Reporter setup and expired-data cleanup happen only in the process named "daemon"; other
        // processes just keep the context.
        if (ProcessUtils2.getProcessName(context).equals("daemon")) {
            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The upload interval value is passed as the mode, which setReportMode stores
                    // as LinkReporter.cacheLimit; the sample interval becomes the flush interval.
                    setReportMode(ConfigConstants.uploadIntervalSeconds);
                    setReportInterval(ConfigConstants.sampleIntervalSeconds);
                    // 开关为1时才启动定时上报
                    if (ConfigConstants.featureSwitchDefault == 1) {
                        LinkReporter.getInstance().startPeriodicFlush();
                    }

                    // For 24 hours this is 24*60*60*1000 = 86,400,000 ms; rows stamped before
                    // corrected time minus that are deleted and their count reported as
                    // "iotLinkExpiredLoss".
                    long retentionMs = ConfigConstants.retentionHours * 60 * 60 * 1000L;
                    long expired = TimeSync.getCorrectedTime() - retentionMs;
                    int count = IotDatabase.getInstance().getDataDao().deleteBefore(expired);
                    LinkMonitor.getInstance().reportLinkWithType("iotLinkExpiredLoss", null, count);
                }
            });
        }
    }

    public static void setReportInterval(int intervalSeconds) {
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        LinkReporter.getInstance().setFlushInterval(intervalSeconds * 1000);
    }

    public static void setReportMode(int mode) {
        LinkReporter.cacheLimit = mode;
    }

    public static void reportLinkCount(String type, int count) {
        LinkReporter.getInstance().recordCount(type, count);
    }

    public static EntityHandler getLinkHandler() {
        return linkHandler;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T newProxy(final Class<T> service) {
        // Repeated calls with the same interface return the same proxy instance.
        if (proxyCache.get(service) != null) {
            return (T) proxyCache.get(service);
        }
        T proxy = (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            private final Object[] emptyArgs = new Object[0];

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // If the method is a method from Object then defer to normal invocation.
                if (method.getDeclaringClass() == Object.class) {
                    // Object methods such as toString, equals and hashCode run on the handler
                    // object itself, not through a MethodInvoker.
                    return method.invoke(this, args);
                }
                // No-argument methods arrive with null args; the shared empty array lets invokers
                // test args.length.
                args = args != null ? args : emptyArgs;

                return getMethodCall(method).invoke(args);
            }
        });
        proxyCache.put(service, proxy);
        return proxy;
    }

    public static MethodInvoker<?> getMethodCall(Method method) {
        // Lock-free lookup first; the synchronized block re-checks so MethodInvoker.create runs at
        // most once per Method when threads race.
        MethodInvoker<?> methodCall = methodCallCache.get(method);
        if (methodCall != null) return methodCall;
        synchronized (methodCallCache) {
            methodCall = methodCallCache.get(method);
            if (methodCall == null) {
                methodCall = MethodInvoker.create(method);
                methodCallCache.put(method, methodCall);
            }
        }
        return methodCall;
    }

    public static void reportData(boolean realTime, int ratio, String linkName, String linkString) {
        // A missing link name throws, while empty data is only logged and dropped.
        if (TextUtils.isEmpty(linkName)) {
            throw new IllegalArgumentException("LinkType not present or null");
        }
        if (TextUtils.isEmpty(linkString)) {
            Logger2.info("IotLink", "report data is empty!");
            return;
        }
        // For non-real-time reports with ratio 1 to 5 it records ratio*60, e.g. ratio 3 records
        // 180; other ratios record nothing here.
        if (!realTime && ratio > 0 && ratio < 6) {
            reportLinkCount(linkName, ratio * 60);
        }
        JsonElement jsonElement = JsonUtils.parseJson(linkString);
        // The monitored count is the array size when the data parses as a JSON array, otherwise 1.
        int count = 1;
        if (jsonElement != null && jsonElement.isJsonArray()) {
            count = jsonElement.getAsJsonArray().size();
        }
        // 打点
        LinkMonitor.getInstance().reportLinkCount(linkName, count, realTime);

        LinkInfo linkInfo = new LinkInfo();
        linkInfo.setRealTime(realTime);
        // Marked compressed regardless of content, and sent to the configured default report path.
        linkInfo.setCompressed(true);
        linkInfo.setLinkType(linkName);
        linkInfo.setRelativeUrl(ConfigConstants.reportUrlPath);
        DataEntity dataEntity = new DataEntity();
        dataEntity.setData(linkString);
        dataEntity.setTime(TimeSync.getCorrectedTime());
        dataEntity.setType(linkInfo.getLinkType());
        // 存储
        getLinkHandler().save(dataEntity, linkInfo);
    }
}
