// Stand-in for the vendor's Retrofit fork (com.sankuai.meituan.retrofit2), written from the app's calls.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Turns a service interface into calls: create() returns a proxy whose methods build a request
 * from their annotations, pass it through the interceptors to the call factory, and convert the
 * response body with the converter factories. Methods return Call&lt;T&gt;, or whatever a call
 * adapter factory makes of it (RxJavaCallAdapterFactory: rx.Observable&lt;T&gt;).
 */
public final class Retrofit {
    final String baseUrl;
    final RawCall.Factory callFactory;
    final List<Converter.Factory> converterFactories;
    final List<CallAdapter.Factory> callAdapterFactories;
    final List<Interceptor> interceptors;
    private final Map<Method, ServiceMethod> serviceMethods = new ConcurrentHashMap<>();

    Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = builder.callFactory != null ? builder.callFactory : OkHttp3CallFactory.create(new OkHttpClient());
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.callAdapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.callAdapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod serviceMethod = serviceMethods.get(method);
                if (serviceMethod == null) {
                    serviceMethod = new ServiceMethod(Retrofit.this, method);
                    serviceMethods.put(method, serviceMethod);
                }
                return serviceMethod.invoke(args);
            }
        });
    }

    /** A call for a ready-made request; the body is handed back unconverted. */
    public Call<ResponseBody> newCall(final Request request) {
        return new ServiceCall<>(this, new ServiceCall.RequestFactory() {
            @Override
            public Request create() {
                return request;
            }
        }, ServiceMethod.IDENTITY);
    }

    public static final class Builder {
        private String baseUrl;
        private RawCall.Factory callFactory;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RawCall.Factory callFactory) {
            this.callFactory = callFactory;
            return this;
        }

        /** The vendor looks the key up among its registered transports; the stand-in has only OkHttp. */
        public Builder callFactory(@CallFactoryKey String callFactoryKey) {
            this.callFactory = OkHttp3CallFactory.create(new OkHttpClient());
            return this;
        }

        /** The caller's name for its requests; the stand-in keeps no per-caller statistics. */
        public Builder from(String from) {
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addInterceptors(List<Interceptor> interceptors) {
            this.interceptors.addAll(interceptors);
            return this;
        }

        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}
