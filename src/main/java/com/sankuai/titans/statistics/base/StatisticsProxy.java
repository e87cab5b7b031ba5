/*
 * Builds dynamic proxies for statistics interfaces, so that every call to a non-Object method is
 * reported asynchronously. create validates the interface; the handler then fetches the ServiceHub
 * and, on the hub's executor, parses the method into a ReportMethod. It builds the entity from the
 * call arguments, passes it through each interceptor in the order they were added, and hands the
 * result to the hub's reporter. Interceptors are fixed through Builder before the proxy object
 * exists.
 */
package com.sankuai.titans.statistics.base;

import com.sankuai.titans.protocol.bean.report.StatisticsEntity;
import com.sankuai.titans.protocol.services.ServiceHub;
import com.sankuai.titans.protocol.utils.ServiceLocator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsProxy {

    public List<ReportInterceptor> interceptors;

    public StatisticsProxy(Builder builder) {
        // The list is copied and wrapped as unmodifiable, so adding to the Builder after build()
        // leaves this proxy's interceptor chain unchanged.
        interceptors = Collections.unmodifiableList(new ArrayList<ReportInterceptor>(builder.interceptors));
    }

    /**
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(final Class<T> service) {
        validateInterface(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            // Object methods such as toString and equals are invoked on the
                            // handler instance, not on the proxy, and are never reported.
                            return method.invoke(this, args);
                        }
                        final ServiceHub titansServiceHub = ServiceLocator.getServices();
                        // Without services the call is dropped and nothing is reported.
                        if (titansServiceHub == null) {
                            return null;
                        }
                        titansServiceHub.getExecutor().execute("titans-statistics", new Runnable() {
                            @Override
                            public void run() {
                                // The method is parsed again on every call, on the executor
                                // thread. Annotation errors and argument-count mismatches are
                                // therefore thrown there, not in the caller.
                                ReportMethod reportMethod = toReportMethod(method);
                                StatisticsEntity entity = reportMethod.buildReport(args);
                                if (interceptors.size() > 0) {
                                    for (ReportInterceptor interceptor : interceptors) {
                                        // Each interceptor receives the previous one's output.
                                        // With A added before B, the reporter gets
                                        // B.intercept(A.intercept(entity)).
                                        entity = interceptor.intercept(entity);
                                    }
                                }
                                titansServiceHub.getReporter().report(entity);
                            }
                        });

                        // The caller gets null before reporting has run. A method with a primitive
                        // return type would fail when that null is unboxed.
                        return null;
                    }
                });
    }

    public ReportMethod toReportMethod(Method method) {
        return ReportMethod.parse(method);
    }

    /**
     * check statistics interface
     */
    public static <T> void validateInterface(Class<T> service) {
        // Proxy.newProxyInstance accepts only interfaces, so a class is rejected here with a
        // clearer message.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Prevent API interfaces from extending other interfaces.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    public static final class Builder {
        public List<ReportInterceptor> interceptors;

        public Builder() {
            interceptors = new ArrayList<>();
        }

        public Builder addInterceptor(ReportInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public StatisticsProxy build() {
            return new StatisticsProxy(this);
        }
    }

}
