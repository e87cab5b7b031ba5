/*
 * Executes download requests as Retrofit calls and lets them be canceled or forgotten by download
 * id. The Retrofit is built once, on first need, from whichever of a call factory key or a
 * RawCall.Factory the constructor supplied. An optional interceptor is wrapped so that it runs
 * only for one fixed host. execute, cancel and remove all share callMap, a ConcurrentHashMap from
 * download id to the latest Call for that id; an entry stays until a later execute replaces it,
 * cancel drops an executed call, or remove is called.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallFactoryKey;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs downloads through a lazily built Retrofit. It keeps one Call per download id, so repeated
 * execute calls with that id reuse the stored Call until it has executed.
 */
public class RetrofitDownloaderImpl implements IRetrofitDownloader {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RawCall.Factory callFactory;
    @CallFactoryKey
    public String callFactoryKey;
    /**
     * This field is read on every intercepted request rather than copied at build time, so a later
     * assignment to it takes effect for the already built Retrofit.
     */
    public Interceptor interceptor = null;
    /**
     * The field is volatile so that the double-checked locking in getRetrofit publishes a fully
     * built instance to other threads.
     */
    public volatile Retrofit retrofit;
    public Map<Integer, Call<ResponseBody>> callMap;

    public RetrofitDownloaderImpl(RawCall.Factory callFactory) {
        if (PatchProxy.isSupport(new Object[]{callFactory}, this, changeQuickRedirect, 7691047)) {
            PatchProxy.accessDispatch(new Object[]{callFactory}, this, changeQuickRedirect, 7691047);
        } else {
            this.callFactory = callFactory;
            // Each constructor sets exactly one of callFactory and callFactoryKey; the
            // constructors without an Interceptor argument leave interceptor null, so the wrapper
            // in getRetrofit always just proceeds.
            this.callFactoryKey = null;
            this.callMap = new ConcurrentHashMap<>();
        }
    }

    public RetrofitDownloaderImpl(RawCall.Factory callFactory, @Nullable Interceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{callFactory, interceptor}, this, changeQuickRedirect, 11688082)) {
            PatchProxy.accessDispatch(new Object[]{callFactory, interceptor}, this, changeQuickRedirect, 11688082);
        } else {
            this.callFactory = callFactory;
            this.callFactoryKey = null;
            this.interceptor = interceptor;
            this.callMap = new ConcurrentHashMap<>();
        }
    }

    public RetrofitDownloaderImpl(@CallFactoryKey String callFactoryKey) {
        if (PatchProxy.isSupport(new Object[]{callFactoryKey}, this, changeQuickRedirect, 9213707)) {
            PatchProxy.accessDispatch(new Object[]{callFactoryKey}, this, changeQuickRedirect, 9213707);
        } else {
            this.callFactoryKey = callFactoryKey;
            this.callFactory = null;
            this.callMap = new ConcurrentHashMap<>();
        }
    }

    public RetrofitDownloaderImpl(@CallFactoryKey String callFactoryKey, @Nullable Interceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{callFactoryKey, interceptor}, this, changeQuickRedirect, 3521883)) {
            PatchProxy.accessDispatch(new Object[]{callFactoryKey, interceptor}, this, changeQuickRedirect, 3521883);
        } else {
            this.callFactoryKey = callFactoryKey;
            this.callFactory = null;
            this.interceptor = interceptor;
            this.callMap = new ConcurrentHashMap<>();
        }
    }

    @Override
    public Response<ResponseBody> execute(int downloadId, com.sankuai.meituan.retrofit2.Request request) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId), request}, this, changeQuickRedirect, 9274064)) {
            return (Response<ResponseBody>) PatchProxy.accessDispatch(new Object[]{new Integer(downloadId), request}, this, changeQuickRedirect, 9274064);
        } else {
            // While a stored, not yet executed call exists for this id, the request argument is
            // ignored. An executed one is replaced by a new call built from the request.
            com.sankuai.meituan.retrofit2.Call<ResponseBody> call = callMap.get(downloadId);
            if (call == null || call.isExecuted()) {
                call = getRetrofit().newCall(request);
                // After execute the call stays stored, so the next execute for this id sees
                // isExecuted and builds a fresh call.
                callMap.put(downloadId, call);
            }
            return call.execute();
        }
    }

    @Override
    public void cancel(int downloadId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, 11444044)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, 11444044);
            return;
        }
        if (callMap.containsKey(downloadId)) {
            com.sankuai.meituan.retrofit2.Call<ResponseBody> call = callMap.get(downloadId);
            // A call that is already canceled is left untouched and stays in the map.
            if (call != null && !call.isCanceled()) {
                call.cancel();
                // A call canceled before it executed stays stored, so a later execute with this
                // id, which checks only isExecuted, reuses that canceled call.
                if (call.isExecuted()) {
                    callMap.remove(downloadId);
                }
            }
        }

    }

    @Override
    public boolean remove(int downloadId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, 14175227)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(downloadId)}, this, changeQuickRedirect, 14175227);
        } else {
            // This only drops the map entry; the stored call is not canceled.
            if (callMap.containsKey(downloadId)) {
                callMap.remove(downloadId);
                return true;
            }
            return false;
        }
    }

    @VisibleForTesting
    public Retrofit getRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15340711)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15340711);
        } else {
            if (retrofit == null) {
                synchronized (this) {
                    if (retrofit == null) {
                        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl("http://localhost/").from("RetrofitDownloader");
                        // The key wins if both fields are set; if neither is set, the builder gets
                        // no call factory from here.
                        if (callFactoryKey != null) {
                            retrofitBuilder.callFactory(callFactoryKey);
                        } else if (callFactory != null) {
                            retrofitBuilder.callFactory(callFactory);
                        }
                        retrofitBuilder.addInterceptor(new Interceptor() {
                            @Override
                            public RawResponse intercept(Chain chain) throws IOException {
                                try {
                                    String host = HttpUrl.parse(chain.request().url()).host();
                                    // The host comparison is the only gate: requests to other
                                    // hosts, and all requests when interceptor is null, skip the
                                    // wrapped interceptor.
                                    if (interceptor != null && host.equals("cdn.example")) {
                                        return interceptor.intercept(chain);
                                    }
                                } catch (Exception ignore) {
                                }
                                // Any exception from url parsing or from the wrapped interceptor
                                // is swallowed above, and the request then goes through the chain
                                // as if no interceptor were set.
                                return chain.proceed(chain.request());
                            }
                        });
                        retrofit = retrofitBuilder.build();
                    }
                }
            }
            return retrofit;
        }
    }
}
