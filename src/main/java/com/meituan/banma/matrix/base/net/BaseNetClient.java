/*
 * Builds three Retrofit instances from the same interceptors list that differ only in their call
 * factory: plain OkHttp, OkHttp wrapped by an NV network service, and an NV service that also
 * carries a POST fail-over interceptor. The constructor fills the interceptor lists from
 * overridable hooks and then builds all three clients. createService returns one cached JDK proxy
 * per API interface. Each call on the proxy picks a Retrofit from the method's connection type or
 * URL, lazily creates and caches that Retrofit's implementation, records per-path policy flags,
 * and invokes the matching method, moving Observable results to the Android main thread. The param
 * and query interceptors read those flags back on later requests.
 */
package com.meituan.banma.matrix.base.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.banma.base.net.engine.annotation.ConnectionType;
import com.meituan.banma.matrix.base.net.convert.GsonConverterFactory;
import com.meituan.banma.matrix.base.net.interceptor.HeaderInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.NetworkInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.ParamInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.StatusCodeInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.UrlParamInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.BizCodeInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.GzipDecodeInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.PostFailOverInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.nvnetwork.TraceInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.ExceptionReportInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.GzipResponseInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.HttpStatusInterceptor;
import com.meituan.banma.matrix.base.net.interceptor.okhttp.RequestLogInterceptor;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.utils.UrlUtils;
import com.dianping.nvnetwork.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.callfactory.ok3nv.Ok3NvCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BaseNetClient是创建Retrofit的基类，子类具体化的时候需要实现该抽象类。
 */
public abstract class BaseNetClient {

    /**
     * Retrofit-level interceptors in insertion order: NetworkInterceptor and
     * StatusCodeInterceptor, then header, query and param interceptors when their providers had
     * values at build time, then subclass extras; all three Retrofit builders receive this list.
     */
    public List<Interceptor> interceptors;

    /**
     * Subclass OkHttp interceptors; createOkHttpClient adds these same instances to each of the
     * three OkHttpClients it builds.
     */
    public List<okhttp3.Interceptor> okHttpInterceptors;

    /**
     * Subclass NV interceptors of type e, added to each NV service after BizCodeInterceptor and
     * before the trace and gzip interceptors.
     */
    public List<e> nvInterceptors;

    // Retrofit 实例
    public Retrofit retrofit;

    /**
     * Chosen for the CIP connection type, or by URL when useNvDefault marks it and NV is
     * available.
     */
    public Retrofit nvRetrofit;

    /**
     * Like nvRetrofit, but its NV service also includes PostFailOverInterceptor; chosen for the
     * CIP fail-over connection type or via useNvSecondary.
     */
    public Retrofit nvRetrofitSecondary;

    // 服务缓存
    public Map<Class, Object> serviceCache;

    /**
     * Two-level cache from Retrofit instance to a map of API interface to the implementation that
     * Retrofit created, so each interface is created at most once per Retrofit; accessed only
     * under the client's monitor.
     */
    public Map<Retrofit, Map<Class, Object>> retrofitServiceCache;

    /**
     * Per-path flags keyed by ApiMethodHelper's request path; this one is filled from
     * isSignatureRequired on the first call of a path.
     */
    public Map<String, Boolean> retryOnFailure;

    /**
     * Filled from isCatReportEnabled on the first call of a path.
     */
    public Map<String, Boolean> cacheEnabled;

    /**
     * Filled from isWithDefaultQueries; the query-param provider reads it, and only an explicit
     * false suppresses the shared query params.
     */
    public Map<String, Boolean> headerPolicyEnabled;

    /**
     * Filled from isWithDefaultParams; a path not yet called has no entry, so it still receives
     * the shared params.
     */
    public Map<String, Boolean> paramPolicyEnabled;


    /**
     * Plain HashMap, like useNvDefault, unlike the synchronized maps above; a missing key or null
     * value counts as false in shouldUseNvSecondary.
     */
    public Map<String, Boolean> useNvSecondary;


    /**
     * 优先使用nv default链接
     */
    public Map<String, Boolean> useNvDefault;

    /**
     * When PatchProxy.isSupport returns true, a guarded method passes its arguments to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
 
    public BaseNetClient() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1814054)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1814054);
            return;
        } 
        // All collections must exist before init(), which appends to the interceptor lists and
        // builds the Retrofits.
        interceptors = new ArrayList<>();
        okHttpInterceptors = new ArrayList<>();
        nvInterceptors = new ArrayList<>();

        serviceCache = new HashMap<>();
        retrofitServiceCache = new HashMap<>();
        retryOnFailure = Collections.synchronizedMap(new HashMap<String, Boolean>());
        cacheEnabled = Collections.synchronizedMap(new HashMap<String, Boolean>());
        headerPolicyEnabled = Collections.synchronizedMap(new HashMap<String, Boolean>());
        paramPolicyEnabled = Collections.synchronizedMap(new HashMap<String, Boolean>());
        useNvSecondary = new HashMap<>();
        useNvDefault = new HashMap<>();
        // Runs inside this constructor, so every overridable hook (getBaseUrl, getContext,
        // getHeaders, getInterceptors and the rest) executes before the subclass's field
        // initializers and constructor body; overrides must not depend on them.
        init();
    }

    private void init() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2102520)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2102520);
            return;
        } 
        // Order matters: all interceptor lists must be complete before the three builders read
        // them, and each OkHttpClient takes okHttpInterceptors as they are at build time.
        buildInterceptors();
        createOkHttpRetrofit();
        createNvRetrofit();
        createNvSecondaryRetrofit();
    }

    /**
     * 对客户端暴露的方法，当子类想要添加custom的拦截器，需要重写此方法
     */
    @Nullable
    public List<Interceptor> getInterceptors() {
        // Null or an empty list adds nothing; a non-empty list is appended after the built-in and
        // policy interceptors.
        return null;
    }

    @Nullable
    public List<okhttp3.Interceptor> getOkHttpInterceptors() {
        return null;
    }

    @Nullable
    public List<e> getNvInterceptors() {
        return null;
    }

    /**
     * 子类实现，提供上下文信息
     *
     * @return 上下文
     */
    @NonNull
    public abstract Context getContext();

    /**
     * 子类实现，提供能用于接口请求的baseUrl
     *
     * @return baseUrl
     */
    @NonNull
    public abstract String getBaseUrl();

    /**
     * 设置公共的请求头
     */
    @Nullable
    public Map<String, String> getHeaders() {
        // Read once at build time to decide whether a header interceptor is installed, and read
        // again through that interceptor's provider.
        return null;
    }

    /**
     * 设置公共的请求参数, 具体业务相关, 请在子类中实现
     */
    @Nullable
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * 设置公共的Url参数
     */
    @Nullable
    public Map<String, String> getQueryParams() {
        return null;
    }

    /**
     * 有公共请求头时添加请求头拦截器
     */
    private void addHeaderInterceptor() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9799528)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9799528);
            return;
        } 
        final Map<String, String> headers = getHeaders();
        // Null or empty at construction means no header interceptor is installed, even if later
        // calls would return headers.
        if (headers != null && !headers.isEmpty()) {
            boolean useHeaderPolicy = !headers.isEmpty();
            if (useHeaderPolicy) {
                interceptors.add(new HeaderInterceptor(new HeaderInterceptor.HeaderProvider() {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Calls the overridable method again instead of capturing the map read
                        // above, so the provider sees current values.
                        return BaseNetClient.this.getHeaders();
                    }
                }));
            }
        }
    }

    /**
     * 有公共请求参数时添加参数拦截器, 可按接口关闭
     */
    private void addParamInterceptor () {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12487270)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12487270);
            return;
        } 
        final Map<String, String> params = getParams();
        if (params != null && !params.isEmpty()) {
            boolean useParamPolicy = !params.isEmpty();
            if (useParamPolicy) {
                interceptors.add(new ParamInterceptor(new ParamInterceptor.ParamsProvider() {
                    @Override
                    public Map<String, String> getParams(String path) {
                        if (TextUtils.isEmpty(path)) {
                            return null;
                        }
                        // Only an explicit false drops the params: a path recorded with
                        // isWithDefaultParams false gets null, while an unrecorded path (get
                        // returns null) still gets getParams().
                        Boolean use = paramPolicyEnabled.get(UrlUtils.getPath3(path));
                        if (use != null && !use) {
                            return null;
                        }
                        return BaseNetClient.this.getParams();
                    }
                }));
            }
        }
    }

    /**
     * 有公共Url参数时添加Url参数拦截器, 可按接口关闭
     */
    private void addQueryInterceptor() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3815365)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3815365);
            return;
        } 
        Map<String, String> queryInfoMap = getQueryParams();
        if (queryInfoMap != null && !queryInfoMap.isEmpty()) {
            boolean isUseQueryPoly = (queryInfoMap != null && !queryInfoMap.isEmpty());
            if (isUseQueryPoly) {

                interceptors.add(new UrlParamInterceptor(new UrlParamInterceptor.UrlParamsProvider() {
                    @Override
                    public Map<String, String> getParams(String url) {
                        if (TextUtils.isEmpty(url)) {
                            return null;
                        }
                        // Reads headerPolicyEnabled, which createService fills from
                        // isWithDefaultQueries, under the key UrlUtils.getPath3 returns for the
                        // URL; only an explicit false returns null.
                        Boolean use = headerPolicyEnabled.get(UrlUtils.getPath3(url));
                        if (use != null && !use) {
                            return null;
                        }
                        return BaseNetClient.this.getQueryParams();
                    }
                }));
            }
        }
    }

    private void buildInterceptors() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5196283)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5196283);
            return;
        } 
        // Fixed order: two built-in interceptors, then header, query and param interceptors, then
        // subclass interceptors.
        interceptors.add(new NetworkInterceptor());
        interceptors.add(new StatusCodeInterceptor());
        addHeaderInterceptor();
        addQueryInterceptor();
        addParamInterceptor();
        List<Interceptor> custom = getInterceptors();
        if (custom != null && custom.size() > 0) {
            interceptors.addAll(custom);
        }

        // The OkHttp and NV extras are only stored here; they are applied later by
        // createOkHttpClient and createNvService.
        List<okhttp3.Interceptor> customOkHttpInterceptors = getOkHttpInterceptors();
        if (customOkHttpInterceptors != null && customOkHttpInterceptors.size() > 0) {
            okHttpInterceptors.addAll(customOkHttpInterceptors);
        }

        List<e> nvCustom = getNvInterceptors();
        if (nvCustom != null && nvCustom.size() > 0) {
            nvInterceptors.addAll(nvCustom);
        }
    }

    /**
     * 当子类想要关闭调试用的拦截器，需要重写此方法
     */
    public boolean isDebugInterceptorsEnabled() {
        // Controls whether each OkHttpClient gets ExceptionReportInterceptor and
        // HttpStatusInterceptor.
        return true;
    }

    private void createOkHttpRetrofit() {

         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14260494)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14260494);
            return;
        }

        // Plain OkHttp path; the io() scheduler given to the Rx call adapter runs requests off the
        // caller's thread, and the proxy in createService later moves results to the main thread.
        OkHttp3CallFactory okHttpClient = OkHttp3CallFactory.create(createOkHttpClient());
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl()).callFactory(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addInterceptors(interceptors).build();
    }

    private void createNvRetrofit() {

         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15322807)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15322807);
            return;
        }

        NVNetworkService nvService = createNvService(false);
        // Each Retrofit gets its own OkHttpClient from createOkHttpClient, wrapped here by the NV
        // service built without fail-over.
        Ok3NvCallFactory okNvClient = Ok3NvCallFactory.create(createOkHttpClient(), nvService);
        okNvClient.setUseNVNetwork(true);
        nvRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl()).callFactory(okNvClient)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addInterceptors(interceptors).build();
    }

    private void createNvSecondaryRetrofit() {

         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 494662)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 494662);
            return;
        }

        // Passing true adds PostFailOverInterceptor to this NV service; otherwise it matches
        // createNvRetrofit.
        NVNetworkService nvServiceSecondary = createNvService(true);
        Ok3NvCallFactory okNvClientSecondary = Ok3NvCallFactory.create(createOkHttpClient(), nvServiceSecondary);
        okNvClientSecondary.setUseNVNetwork(true);
        nvRetrofitSecondary = new Retrofit.Builder()
                .baseUrl(getBaseUrl()).callFactory(okNvClientSecondary)
                .addConverterFactory(GsonConverterFactory.create(JsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addInterceptors(interceptors).build();
    }

    public OkHttpClient createOkHttpClient() {
         
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1655114)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1655114);
        } 
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        com.meituan.metrics.traffic.reflection.OkHttpTrafficHook.install(builder);
        // Every client gets 60-second connect, read and write timeouts.
        OkHttpClient.Builder okHttpClientBuilder = builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order added, so the debug interceptors wrap
        // the subclass ones, those wrap RequestLogInterceptor, and GzipResponseInterceptor sits
        // nearest the network and sees responses first.
        if(isDebugInterceptorsEnabled()) {
            okHttpClientBuilder.addInterceptor(new ExceptionReportInterceptor());
            okHttpClientBuilder.addInterceptor(new HttpStatusInterceptor());
        }

        // 添加用户自定义Interceptor
        if (okHttpInterceptors!=null && !okHttpInterceptors.isEmpty()) {
            for (okhttp3.Interceptor interceptor : okHttpInterceptors) {
                okHttpClientBuilder.addInterceptor(interceptor);
            }
        }
        okHttpClientBuilder.addInterceptor(new RequestLogInterceptor());
        okHttpClientBuilder.addInterceptor(new GzipResponseInterceptor());
        return okHttpClientBuilder.build();
    }

      
    /**
     * 是否允许请求走nv
     */
    public boolean isNvEnabled() {
        // Returning false stops URL-based routing to either NV Retrofit; methods whose connection
        // type is CIP or CIP fail-over still get the NV Retrofits directly.
        return true;
    }

    public NVNetworkService createNvService(boolean nvSecondaryEnabled) {
         
        // The boolean is boxed as a Byte, 1 or 0, inside the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(nvSecondaryEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9869006)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[]{new Byte(nvSecondaryEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9869006);
        } 
        NVDefaultNetworkService.Builder nvBuilder = new NVDefaultNetworkService.Builder(getContext());

        // NV interceptor order: BizCodeInterceptor, subclass ones, PostFailOverInterceptor only
        // for the secondary service, then TraceInterceptor and GzipDecodeInterceptor last.
        nvBuilder.addInterceptor(new BizCodeInterceptor());
        // 添加NvInterceptor
        if (nvInterceptors!=null && !nvInterceptors.isEmpty()) {
            for (e interceptor : nvInterceptors) {
                nvBuilder.addInterceptor(interceptor);
            }
        }
        if (nvSecondaryEnabled) {
            nvBuilder.addInterceptor(new PostFailOverInterceptor());
        }

        //添加traceId
        nvBuilder.addInterceptor(new TraceInterceptor());
        //添加解压缩
        nvBuilder.addInterceptor(new GzipDecodeInterceptor());
        return nvBuilder.build();
    }

    /**
     * 判断链接是否可以走nv(nv存在)
     */
    private boolean shouldUseNvDefault(String connectModule) {
         
        if (PatchProxy.isSupport(new Object[]{connectModule}, this, changeQuickRedirect, 14402768)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{connectModule}, this, changeQuickRedirect, 14402768);
        } 
        // All three must hold: isNvEnabled, NVGlobal initialized, and a map value of exactly
        // Boolean.TRUE; a missing key gives false without throwing.
        return isNvEnabled() && NVGlobal.isInit()
                && Boolean.TRUE.equals(useNvDefault.get(connectModule));
    }

    private boolean shouldUseNvSecondary(String connectModule) {
         
        if (PatchProxy.isSupport(new Object[]{connectModule}, this, changeQuickRedirect, 151145)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{connectModule}, this, changeQuickRedirect, 151145);
        } 
        return isNvEnabled() && NVGlobal.isInit()
                && Boolean.TRUE.equals(useNvSecondary.get(connectModule));
    }

    private Retrofit chooseRetrofit(String connectModule) {
         
        if (PatchProxy.isSupport(new Object[]{connectModule}, this, changeQuickRedirect, 10280878)) {
            return (Retrofit) PatchProxy.accessDispatch(new Object[]{connectModule}, this, changeQuickRedirect, 10280878);
        } 
        // When both flags are true, the default NV Retrofit wins over the secondary one; when
        // neither holds, the plain OkHttp Retrofit is used.
        if (shouldUseNvDefault(connectModule)) {
            return nvRetrofit;
        } else if (shouldUseNvSecondary(connectModule)) {
            return nvRetrofitSecondary;
        } else {
            return retrofit;
        }
    }

      
    /**
     * 创建调用真实接口的服务类
     *
     * @param serviceInterface 真实接口服务类
     * @param <T>              真实接口服务类型
     * @return 实现类
     */
    public synchronized <T> T createService(@NonNull final Class<T> serviceInterface) {
        if (PatchProxy.isSupport(new Object[]{serviceInterface}, this, changeQuickRedirect, 373256)) {
            return (T) PatchProxy.accessDispatch(new Object[]{serviceInterface}, this, changeQuickRedirect, 373256);
        }

        // Runs under the instance lock, so at most one proxy is built per interface, and later
        // calls return the cached one.
        if (serviceCache.get(serviceInterface)!=null) {
            return (T) serviceCache.get(serviceInterface);
        }

        //使用jdk动态代理, 按接口方法的连接类型选择对应的Retrofit
        Object service = Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class[]{serviceInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
                // The method path is the key for the four policy maps and, once joined to the base
                // URL, the input for URL-based routing.
                String methodURL = ApiMethodHelper.getRequestPath(method, args);
                String connectModule = methodURL;
                Retrofit retrofit;
                int connectionType = ApiMethodHelper.getConnectionType(method);
                // 1: 默认链接, 2: nv, 3: nv备用, 其他按url选择
                if (ConnectionType.CONNECTION_TYPE_HTTP == connectionType) {
                    retrofit = getDefaultRetrofit(BaseNetClient.this);
                } else if (ConnectionType.CONNECTION_TYPE_CIP == connectionType) {
                    retrofit = getNvRetrofit(BaseNetClient.this);
                } else if (ConnectionType.CONNECTION_TYOE_CIP_POST_FAIL_OVER == connectionType) {
                    retrofit = getNvRetrofitSecondary(BaseNetClient.this);
                } else {
                    // chooseRetrofit looks up useNvDefault and useNvSecondary with this joined
                    // full URL, not with methodURL.
                    String requestUrl = UrlUtils.joinUrl(getBaseUrl(), methodURL, null);
                    if(TextUtils.isEmpty(requestUrl)) {
                        // An empty joined URL aborts the call with RuntimeException before any
                        // Retrofit is chosen.
                        throw new RuntimeException("api service should have an validate url");
                    }
                    retrofit = resolveRetrofit(BaseNetClient.this, requestUrl);
                }

                Object retrofitService;
                // Same monitor as the synchronized createService, so the two-level cache and the
                // first-write policy entries stay consistent across threads.
                synchronized (BaseNetClient.this) {
                    Map<Class, Object> retrofitServices = (Map<Class, Object>) BaseNetClient.getRetrofitServiceCache(BaseNetClient.this).get(retrofit);
                    if (retrofitServices == null) {
                        retrofitServices = new HashMap<>();
                        BaseNetClient.getRetrofitServiceCache(BaseNetClient.this).put(retrofit, retrofitServices);
                    }
                    retrofitService = retrofitServices.get(serviceInterface);
                    if (retrofitService==null) {
                        retrofitService = retrofit.create(serviceInterface);
                        retrofitServices.put(serviceInterface, retrofitService);
                    }

                    // Each flag is written only on the first call of a path; a later method with
                    // the same path keeps the earlier value.
                    if (!retryOnFailure.containsKey(connectModule)) {
                        retryOnFailure.put(connectModule, ApiMethodHelper.isSignatureRequired(method));
                    }
                    if (!cacheEnabled.containsKey(connectModule)) {
                        cacheEnabled.put(connectModule, ApiMethodHelper.isCatReportEnabled(method));
                    }
                    if (!headerPolicyEnabled.containsKey(connectModule)) {
                        headerPolicyEnabled.put(connectModule, ApiMethodHelper.isWithDefaultQueries(method));
                    }
                    if (!paramPolicyEnabled.containsKey(connectModule)) {
                        paramPolicyEnabled.put(connectModule, ApiMethodHelper.isWithDefaultParams(method));
                    }
                }

                // Looks up the public method with the same name and parameter types on the
                // Retrofit-generated implementation; NoSuchMethodException propagates to the
                // caller.
                method = resolveImplMethod(BaseNetClient.this, retrofitService, method);
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException;
                // unless the interface method declares that type, the JDK proxy surfaces it as
                // UndeclaredThrowableException.
                Object object = method.invoke(retrofitService, args);
                if (object instanceof Observable) {
                    // Callers receive emissions on the Android main thread; non-Observable results
                    // pass through unchanged.
                    return ((Observable) object).observeOn(AndroidSchedulers.mainThread());
                }

                return object;
            }

        });
        // The proxy chooses a Retrofit on each call, so this single cached proxy serves every
        // connection type the interface's methods use.
        serviceCache.put(serviceInterface, service);
        return (T) service;
    }

      
    private <T> Method findImplMethod(T retrofitService, Method apiMethod) throws NoSuchMethodException {
         
        if (PatchProxy.isSupport(new Object[]{retrofitService, apiMethod}, this, changeQuickRedirect, 732816)) {
            return (Method) PatchProxy.accessDispatch(new Object[]{retrofitService, apiMethod}, this, changeQuickRedirect, 732816);
        } 
        return retrofitService.getClass().getMethod(apiMethod.getName(), apiMethod.getParameterTypes());
    }

    /**
     * These static accessors let the anonymous InvocationHandler reach fields and private methods
     * through an explicit client argument.
     */
    public static Retrofit getDefaultRetrofit(BaseNetClient client) {
        return client.retrofit;
    }

    public static Retrofit getNvRetrofit(BaseNetClient client) {
        return client.nvRetrofit;
    }

    public static Retrofit getNvRetrofitSecondary(BaseNetClient client) {
        return client.nvRetrofitSecondary;
    }

    public static Retrofit resolveRetrofit(BaseNetClient client, String connectModule) {
        return  client.chooseRetrofit(connectModule);
    }

    public static Method resolveImplMethod(BaseNetClient client, Object retrofitService, Method apiMethod) throws NoSuchMethodException {
        return client.findImplMethod(retrofitService, apiMethod);
    }

    public static Map getRetrofitServiceCache(BaseNetClient client) {
        return client.retrofitServiceCache;
    }

}
