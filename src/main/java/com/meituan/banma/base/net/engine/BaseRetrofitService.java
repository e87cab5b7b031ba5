/*
 * Builds four Retrofit channels over one shared, ordered interceptor chain and routes each call
 * made through a service interface to one of them: plain OkHttp, the CIP tunnel, the tunnel with
 * post fail-over, or an OkHttp backup channel on a separate host. The constructor runs init, which
 * fills the interceptor lists and then builds every channel, so subclass hooks such as getBaseUrl,
 * getContext and getHeaders run during construction. createService hands out one dynamic proxy per
 * interface. On every call that proxy picks a channel, records per-path flags from the method's
 * annotations, and invokes the matching Retrofit-made service. Interceptors and the DNS hook read
 * those path-keyed flag maps at request time to decide signing, default queries, default params
 * and stats reporting.
 */
package com.meituan.banma.base.net.engine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.monitor.impl.DnsMonitorService;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.httpdns.HttpDnsClient;
import com.meituan.android.risk.mtretrofit.RiskSdk;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.base.net.backup.BackupChannelModel;
import com.meituan.banma.base.net.backup.BackupHostProvider;
import com.meituan.banma.base.net.cat.StringFilter;
import com.meituan.banma.base.net.cipControl.CipControlManager;
import com.meituan.banma.base.net.cipControl.CipUrlMatcher;
import com.meituan.banma.base.net.engine.annotation.ConnectionType;
import com.meituan.banma.base.net.engine.convert.GsonConverterFactory;
import com.meituan.banma.base.net.engine.interceptor.CurrentUrlInterceptor;
import com.meituan.banma.base.net.engine.interceptor.DomainMappingInterceptor;
import com.meituan.banma.base.net.engine.interceptor.FrequencyControlInterceptor;
import com.meituan.banma.base.net.engine.interceptor.HeaderInterceptor;
import com.meituan.banma.base.net.engine.interceptor.MtRetrofitCandyInterceptor;
import com.meituan.banma.base.net.engine.interceptor.ParamInterceptor;
import com.meituan.banma.base.net.engine.interceptor.SensitiveParamInterceptor;
import com.meituan.banma.base.net.engine.interceptor.TimeoutInterceptor;
import com.meituan.banma.base.net.engine.interceptor.UrlMatcher;
import com.meituan.banma.base.net.engine.interceptor.UrlParamInterceptor;
import com.meituan.banma.base.net.engine.interceptor.UrlSchemeInterceptor;
import com.meituan.banma.base.net.engine.interceptor.nvnetwork.CodeCheckInterceptor;
import com.meituan.banma.base.net.engine.interceptor.nvnetwork.PostFailOverInterceptor;
import com.meituan.banma.base.net.engine.interceptor.nvnetwork.RiskControlInterceptor;
import com.meituan.banma.base.net.engine.interceptor.okhttp.RiskCheckInterceptor;
import com.meituan.banma.base.net.gson.GsonManager;
import com.meituan.banma.base.net.utils.UrlUtils;
import com.meituan.banma.monitor.traffic.http.HttpTrafficInterceptor;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseRetrofitService {
    /**
     * Static patch redirect that many methods consult first; when PatchProxy.isSupport accepts the
     * arguments, the result of accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Subclass OkHttp-level interceptors. Every client built by createOkHttpClient adds them after
     * the stats interceptors and before trace log, gzip and risk check.
     */
    public List<okhttp3.Interceptor> okHttpInterceptorList;
    /**
     * Subclass Rx interceptors. Each NV network service adds them after CodeCheck and CatFilter
     * and before the fail-over, logging, gzip and traffic interceptors.
     */
    public List<RxInterceptor> rxInterceptorList;
    /**
     * Filled by initBackupInterceptors after DomainMappingInterceptor has been appended to
     * interceptorList; only backupRetrofit is built with it.
     */
    public List<Interceptor> backupInterceptorList;
    /**
     * Created at most once, by the first createOkHttpClient call that finds HTTP DNS enabled, and
     * then shared by the Dns hook of every client.
     */
    public HttpDnsClient httpDns;
    /**
     * The four channels are built once in init, and selectRetrofit and the createService handler
     * choose among them per call. okHttpRetrofit and backupRetrofit use plain OkHttp call
     * factories, while the next two tunnel through an NV network service; only failOverRetrofit's
     * service carries PostFailOverInterceptor.
     */
    public Retrofit okHttpRetrofit;
    public Retrofit nvRetrofit;
    public Retrofit failOverRetrofit;
    public Retrofit backupRetrofit;
    /**
     * Holds one proxy per interface; it is touched only inside the synchronized createService.
     */
    public Map<Class, Object> serviceCache;
    /**
     * Maps each channel to the Retrofit-made implementation of each interface. It is filled lazily
     * under the instance lock, so retrofit.create runs at most once per pair of channel and
     * interface.
     */
    public Map<Retrofit, Map<Class, Object>> retrofitServiceCache;
    /**
     * These four maps are keyed by url path and filled from the first method recorded for each
     * path. A missing entry counts as true everywhere they are read. They are synchronized because
     * interceptors read them during requests while the proxy handler writes them.
     */
    public Map<String, Boolean> signatureRequiredMap;
    public Map<String, Boolean> catReportMap;
    public Map<String, Boolean> defaultQueriesMap;
    public Map<String, Boolean> defaultParamsMap;
    /**
     * Starts as true and is overwritten from RiskSdk in initInterceptors before any client is
     * built. When true, signing happens in the OkHttp and NV risk interceptors; when false, it
     * happens in the Retrofit-level candy interceptor.
     */
    public boolean riskAvailable;
    /**
     * The shared Retrofit-level chain for the okHttp, nv and fail-over channels.
     * initBackupInterceptors appends DomainMappingInterceptor to it only after those three
     * channels have been built.
     */
    public List<Interceptor> interceptorList;

    /**
     * Looks up the public method with the same name and parameter types on the runtime class of
     * the Retrofit-made service, so the interface Method given to the proxy can be invoked on it.
     * Throws NoSuchMethodException if nothing matches.
     */
    private <T> Method findMethod(T target, Method method) throws NoSuchMethodException {
        Object[] args = {target, method};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10916030)) {
            return (Method) PatchProxy.accessDispatch(args, this, redirect, 10916030);
        }
        return target.getClass().getMethod(method.getName(), method.getParameterTypes());
    }

    /**
     * A match from CipUrlMatcher is enough on its own, even when isCipControlEnabled is false.
     * Otherwise the url must be non-empty, CIP control must be enabled, and CipControlManager must
     * allow the url.
     */
    private boolean shouldUseCip(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7210236)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 7210236)).booleanValue();
        }
        if (CipUrlMatcher.matches(url) || (!TextUtils.isEmpty(url) && isCipControlEnabled() && CipControlManager.getInstance().isCipAllowed(url))) {
            return true;
        }
        return false;
    }

    /**
     * True only for a non-empty url that CipControlManager reports as a fail-over path.
     * selectRetrofit asks this only after shouldUseCip has said yes.
     */
    private boolean shouldUseFailOver(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4947881)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 4947881)).booleanValue();
        }
        if (TextUtils.isEmpty(url) || !CipControlManager.getInstance().isFailoverPath(url)) {
            return false;
        }
        return true;
    }

    /**
     * Static accessors that let the anonymous handler below reach this instance's channels, DNS
     * client, caches and private helpers.
     */
    public static HttpDnsClient accessHttpDns(BaseRetrofitService service) {
        return service.httpDns;
    }

    public static Retrofit accessBackupRetrofit(BaseRetrofitService service) {
        return service.backupRetrofit;
    }

    public static Retrofit accessOkHttpRetrofit(BaseRetrofitService service) {
        return service.okHttpRetrofit;
    }

    public static Retrofit accessNvRetrofit(BaseRetrofitService service) {
        return service.nvRetrofit;
    }

    public static Retrofit accessFailOverRetrofit(BaseRetrofitService service) {
        return service.failOverRetrofit;
    }

    public static Map accessRetrofitServiceCache(BaseRetrofitService service) {
        return service.retrofitServiceCache;
    }

    public static Method accessFindMethod(BaseRetrofitService service, Object target, Method method) throws NoSuchMethodException {
        return service.findMethod(target, method);
    }

    public static Retrofit accessSelectRetrofit(BaseRetrofitService service, String url) {
        return service.selectRetrofit(url);
    }

    /**
     * Base url of the three main channels. It is read during superclass construction, so an
     * override must answer before the subclass's own fields are set; the handler also reads it to
     * build full urls.
     */
    @NonNull
    public abstract String getBaseUrl();

    /**
     * Called during construction as well, for the risk SDK check, the HTTP DNS client and the NV
     * services.
     */
    @NonNull
    public abstract Context getContext();

    /**
     * Reads the net config on every call; the Dns hook calls it again on each lookup, so a change
     * takes effect without rebuilding the clients.
     */
    public boolean isHttpDnsEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 10557381) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 10557381)).booleanValue() : BanmaNetManager.getConfig().isHttpDnsEnabled();
    }

    public boolean isDnsMonitorEnabled() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 15309669) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 15309669)).booleanValue() : BanmaNetManager.getConfig().isDnsMonitorEnabled();
    }

    /**
     * Read only once, when initBackupRetrofit fixes the backup channel's base url.
     */
    public String getBackupBaseUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 16776950) ? (String) PatchProxy.accessDispatch(args, this, redirect, 16776950) : BackupHostProvider.getBackupHost();
    }

    /**
     * Query params for paths that allow default queries. If this returns null or an empty map at
     * construction, no UrlParamInterceptor is installed; once installed, the provider calls it
     * again for each request.
     */
    @Nullable
    public Map<String, String> getCommonParams() {
        return null;
    }

    /**
     * Appended to interceptorList after every built-in interceptor, including the candy signer
     * when it is present. Null or empty lists add nothing.
     */
    @Nullable
    public List<Interceptor> getInterceptors() {
        return null;
    }

    @Nullable
    public List<okhttp3.Interceptor> getOkHttpInterceptors() {
        return null;
    }

    @Nullable
    public List<RxInterceptor> getRxInterceptors() {
        return null;
    }

    /**
     * Called with "" in addParamInterceptor to decide whether ParamInterceptor is installed at
     * all, so a subclass needing params must return a non-empty map for that key. At request time
     * it receives the path from UrlUtils.getPath.
     */
    @Nullable
    public Map<String, String> getPathParams(String urlKey) {
        return null;
    }

    /**
     * Path params for a url under the name the IM service overrides; the IM service's
     * getPathParams hands on to it.
     */
    @Nullable
    public Map<String, String> accept(String url) {
        return null;
    }

    /**
     * Probed once at construction to decide whether a HeaderInterceptor exists; after that the
     * interceptor's provider calls it for each request.
     */
    @Nullable
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Gates only the CipControlManager branch of shouldUseCip; CipUrlMatcher still applies when
     * this returns false.
     */
    public boolean isCipControlEnabled() {
        return true;
    }

    /**
     * Checked at client build time to add the exception and cat stats interceptors.
     * CipBackupChecker also reads it on every check.
     */
    public boolean isTunnelEnabled() {
        return true;
    }

    /**
     * Every collection is created before init, because init's steps add to them. Since init calls
     * overridable methods, subclass overrides run before the subclass constructor body.
     */
    public BaseRetrofitService() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12867493)) {
            PatchProxy.accessDispatch(args, this, redirect, 12867493);
            return;
        }
        this.interceptorList = new ArrayList();
        this.okHttpInterceptorList = new ArrayList();
        this.rxInterceptorList = new ArrayList();
        this.backupInterceptorList = new ArrayList();
        this.serviceCache = new HashMap();
        this.retrofitServiceCache = new HashMap();
        this.signatureRequiredMap = Collections.synchronizedMap(new HashMap());
        this.catReportMap = Collections.synchronizedMap(new HashMap());
        this.defaultQueriesMap = Collections.synchronizedMap(new HashMap());
        this.defaultParamsMap = Collections.synchronizedMap(new HashMap());
        this.riskAvailable = true;
        init();
    }

    /**
     * The order is required. Interceptors and riskAvailable must exist before any client is built.
     * The three main channels are built before DomainMappingInterceptor is appended to
     * interceptorList. The backup list must be filled before backupRetrofit is built with it.
     */
    private void init() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2827475)) {
            PatchProxy.accessDispatch(args, this, redirect, 2827475);
            return;
        }
        initInterceptors();
        initOkHttpRetrofit();
        initNvRetrofit();
        initFailOverRetrofit();
        initBackupInterceptors();
        initBackupRetrofit();
    }

    /**
     * Builds the Retrofit-level chain in this order: timeout, current url, network check,
     * frequency control, HTTP status, then the optional header, url-param and param interceptors,
     * then sensitive-param and encrypt. The candy signer follows if risk is unavailable, and
     * subclass interceptors come last.
     */
    private void initInterceptors() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2020073)) {
            PatchProxy.accessDispatch(args, this, redirect, 2020073);
            return;
        }
        this.interceptorList.add(new TimeoutInterceptor());
        this.interceptorList.add(new CurrentUrlInterceptor());
        this.interceptorList.add(new com.meituan.banma.base.net.engine.interceptor.NetworkCheckInterceptor());
        this.interceptorList.add(new FrequencyControlInterceptor());
        this.interceptorList.add(new com.meituan.banma.base.net.engine.interceptor.HttpStatusInterceptor());
        addHeaderInterceptor();
        addUrlParamInterceptor();
        addParamInterceptor();
        this.interceptorList.add(new SensitiveParamInterceptor());
        this.interceptorList.add(new com.meituan.banma.base.net.engine.interceptor.EncryptParamsInterceptor());
        // Must be set here because createOkHttpClient and createNvNetworkService read it when init
        // builds the channels next.
        this.riskAvailable = RiskSdk.isAvailable(getContext(), RiskSdk.AppType.MT);
        Logger2.info("BaseRetrofitService", "risk is Available: " + this.riskAvailable);
        // Without the risk SDK, requests are signed by the retrofit-level interceptor instead
        if (!this.riskAvailable) {
            this.interceptorList.add(new com.meituan.banma.base.net.engine.interceptor.MtRetrofitCandyInterceptor(getContext(), new MtRetrofitCandyInterceptor.UrlFilter() {
                @Override // com.meituan.banma.base.net.engine.interceptor.MtRetrofitCandyInterceptor.UrlFilter
                public boolean accept(String url) {
                    // Signs unless the path was recorded with signature not required; a path
                    // createService has never recorded gets signed.
                    Boolean signatureRequired = BaseRetrofitService.this.signatureRequiredMap.get(UrlUtils.getPath(url));
                    return signatureRequired == null || signatureRequired.booleanValue();
                }
            }));
        }
        List<Interceptor> interceptors = getInterceptors();
        if (interceptors != null && interceptors.size() > 0) {
            this.interceptorList.addAll(interceptors);
        }
        List<okhttp3.Interceptor> okHttpInterceptors = getOkHttpInterceptors();
        if (okHttpInterceptors != null && okHttpInterceptors.size() > 0) {
            this.okHttpInterceptorList.addAll(okHttpInterceptors);
        }
        List<RxInterceptor> rxInterceptors = getRxInterceptors();
        if (rxInterceptors != null && rxInterceptors.size() > 0) {
            this.rxInterceptorList.addAll(rxInterceptors);
        }
    }

    /**
     * The interceptor is added only if getHeaders is non-empty now. Its provider calls getHeaders
     * again for each request, so values can change later, but an interceptor skipped here is never
     * added.
     */
    private void addHeaderInterceptor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12968368)) {
            PatchProxy.accessDispatch(args, this, redirect, 12968368);
            return;
        }
        Map<String, String> headers = getHeaders();
        if (headers != null && !headers.isEmpty() && !headers.isEmpty()) {
            this.interceptorList.add(new com.meituan.banma.base.net.engine.interceptor.HeaderInterceptor(new HeaderInterceptor.HeaderProvider() {
                @Override // com.meituan.banma.base.net.engine.interceptor.HeaderInterceptor.HeaderProvider
                public Map<String, String> getHeaders() {
                    return BaseRetrofitService.this.getHeaders();
                }
            }));
        }
    }

    /**
     * Installation depends on the getPathParams("") probe. Per request, the provider returns
     * params only for paths whose defaultParams flag is missing or true.
     */
    private void addParamInterceptor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4221460)) {
            PatchProxy.accessDispatch(args, this, redirect, 4221460);
            return;
        }
        Map<String, String> pathParams = getPathParams("");
        if (pathParams != null && !pathParams.isEmpty() && !pathParams.isEmpty()) {
            this.interceptorList.add(new ParamInterceptor(new ParamInterceptor.ParamProvider() {
                @Override // com.meituan.banma.base.net.engine.interceptor.ParamInterceptor.ParamProvider
                public Map<String, String> getParams(String url) {
                    // An empty url yields no params.
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    String urlKey = UrlUtils.getPath(url);
                    // For example, if createService recorded "/order/list" with default params
                    // off, the flag is false and null is returned; an unrecorded path gets
                    // getPathParams("/order/list").
                    Boolean defaultParamsEnabled = BaseRetrofitService.this.defaultParamsMap.get(urlKey);
                    if (defaultParamsEnabled == null || defaultParamsEnabled.booleanValue()) {
                        return BaseRetrofitService.this.getPathParams(urlKey);
                    }
                    return null;
                }
            }));
        }
    }

    /**
     * Same pattern as addParamInterceptor, but keyed on defaultQueriesMap. Every allowed path
     * receives the same getCommonParams map, whatever its path.
     */
    private void addUrlParamInterceptor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15812539)) {
            PatchProxy.accessDispatch(args, this, redirect, 15812539);
            return;
        }
        Map<String, String> commonParams = getCommonParams();
        if (commonParams != null && !commonParams.isEmpty() && !commonParams.isEmpty()) {
            this.interceptorList.add(new UrlParamInterceptor(new UrlParamInterceptor.UrlParamProvider() {
                @Override // com.meituan.banma.base.net.engine.interceptor.UrlParamInterceptor.UrlParamProvider
                public Map<String, String> getUrlParams(String url) {
                    if (TextUtils.isEmpty(url)) {
                        return null;
                    }
                    String urlKey = UrlUtils.getPath(url);
                    Boolean defaultQueriesEnabled = BaseRetrofitService.this.defaultQueriesMap.get(urlKey);
                    if (defaultQueriesEnabled == null || defaultQueriesEnabled.booleanValue()) {
                        return BaseRetrofitService.this.getCommonParams();
                    }
                    return null;
                }
            }));
        }
    }

    /**
     * Plain OkHttp channel: the base url, a Gson converter from GsonManager, an Rx call adapter
     * given the io scheduler, and the shared interceptorList.
     */
    private void initOkHttpRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8003417)) {
            PatchProxy.accessDispatch(args, this, redirect, 8003417);
            return;
        }
        OkHttp3CallFactory factory = OkHttp3CallFactory.create(createOkHttpClient());
        this.okHttpRetrofit = new Retrofit.Builder().baseUrl(getBaseUrl()).callFactory(factory).addConverterFactory(GsonConverterFactory.create(GsonManager.getInstance().getGson())).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addInterceptors(this.interceptorList).build();
    }

    /**
     * Tunnel channel with its own OkHttpClient and an NV service without the fail-over
     * interceptor; switchTunnel(true) turns tunnelling on for its factory.
     */
    private void initNvRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3183040)) {
            PatchProxy.accessDispatch(args, this, redirect, 3183040);
            return;
        }
        NVNetworkService service = createNvNetworkService(false);
        Ok3NvCallFactory factory = Ok3NvCallFactory.create(createOkHttpClient(), service);
        factory.switchTunnel(true);
        this.nvRetrofit = new Retrofit.Builder().baseUrl(getBaseUrl()).callFactory(factory).addConverterFactory(GsonConverterFactory.create(GsonManager.getInstance().getGson())).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addInterceptors(this.interceptorList).build();
    }

    /**
     * Identical to initNvRetrofit except that its NV service is built with
     * PostFailOverInterceptor.
     */
    private void initFailOverRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14441993)) {
            PatchProxy.accessDispatch(args, this, redirect, 14441993);
            return;
        }
        NVNetworkService service = createNvNetworkService(true);
        Ok3NvCallFactory factory = Ok3NvCallFactory.create(createOkHttpClient(), service);
        factory.switchTunnel(true);
        this.failOverRetrofit = new Retrofit.Builder().baseUrl(getBaseUrl()).callFactory(factory).addConverterFactory(GsonConverterFactory.create(GsonManager.getInstance().getGson())).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addInterceptors(this.interceptorList).build();
    }

    private void initBackupInterceptors() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15557029)) {
            PatchProxy.accessDispatch(args, this, redirect, 15557029);
            return;
        }
        // Appended to the shared list only after the three main channels are built, and copied
        // into the backup list by the loop below.
        this.interceptorList.add(new DomainMappingInterceptor());
        // The backup channel uses every interceptor except the url scheme one
        for (Interceptor interceptor : this.interceptorList) {
            if (!(interceptor instanceof UrlSchemeInterceptor)) {
                this.backupInterceptorList.add(interceptor);
            }
        }
    }

    /**
     * The backup host is captured now, so a host change afterwards does not reach this channel. It
     * uses a plain OkHttp client and the filtered backup list.
     */
    private void initBackupRetrofit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12920866)) {
            PatchProxy.accessDispatch(args, this, redirect, 12920866);
            return;
        }
        OkHttp3CallFactory factory = OkHttp3CallFactory.create(createOkHttpClient());
        this.backupRetrofit = new Retrofit.Builder().baseUrl(getBackupBaseUrl()).callFactory(factory).addConverterFactory(GsonConverterFactory.create(GsonManager.getInstance().getGson())).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addInterceptors(this.backupInterceptorList).build();
    }

    /**
     * Returns a new client on every call, four times during init. The traffic hook is installed on
     * the builder, with 60-second connect, read and write timeouts. Interceptor order: exception
     * and cat stats when tunnelling is enabled, subclass OkHttp interceptors, trace log, gzip,
     * then risk check when the risk SDK is available.
     */
    public OkHttpClient createOkHttpClient() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6653103)) {
            return (OkHttpClient) PatchProxy.accessDispatch(args, this, redirect, 6653103);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTrafficHook.install(builder);
        OkHttpClient.Builder clientBuilder = builder.connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS);
        // The custom Dns is installed only if either flag is on when the client is built; inside
        // the hook both flags are read again on each lookup.
        if (isDnsMonitorEnabled() || isHttpDnsEnabled()) {
            // The check against null makes clients built later reuse the first HttpDnsClient
            // instead of building another.
            if (isHttpDnsEnabled() && this.httpDns == null) {
                this.httpDns = new HttpDnsClient.Builder().build(getContext());
            }
            clientBuilder.dns(new Dns() {
                @Override // okhttp3.Dns
                public List<InetAddress> lookup(String host) throws UnknownHostException {
                    // HTTP DNS is used only if it is enabled now and a client exists; otherwise
                    // lookup falls back to Dns.SYSTEM, which throws UnknownHostException on
                    // failure. For example, with HTTP DNS off at build time but monitoring on,
                    // httpDns stays null and every lookup uses system DNS even after HTTP DNS is
                    // enabled.
                    List<InetAddress> addresses = (!BaseRetrofitService.this.isHttpDnsEnabled() || BaseRetrofitService.accessHttpDns(BaseRetrofitService.this) == null) ? Dns.SYSTEM.lookup(host) : BaseRetrofitService.accessHttpDns(BaseRetrofitService.this).lookup(host);
                    // Converts the results to address strings, with a null or empty result
                    // reported as an empty list. It logs them and reports them to
                    // DnsMonitorService under the configured app id.
                    if (BaseRetrofitService.this.isDnsMonitorEnabled()) {
                        ArrayList hostAddresses = new ArrayList();
                        if (addresses != null && addresses.size() > 0) {
                            for (InetAddress inetAddress : addresses) {
                                hostAddresses.add(inetAddress.getHostAddress());
                            }
                        }
                        Logger2.info("BasenetLogcat", host + " " + hostAddresses.toString());
                        DnsMonitorService.getInstance(BaseRetrofitService.this.getContext(), BanmaNetManager.getConfig().getAppId(), null).reportDns(host, hostAddresses);
                    }
                    return addresses;
                }
            });
        }
        if (isTunnelEnabled()) {
            // Both stats interceptors get their own CipBackupChecker, so reporting follows the
            // per-path catReport flag and the tunnel setting.
            clientBuilder.addInterceptor(new com.meituan.banma.base.net.engine.interceptor.okhttp.ExceptionStatsInterceptor(new CipBackupChecker()));
            clientBuilder.addInterceptor(new com.meituan.banma.base.net.engine.interceptor.okhttp.CatStatsInterceptor(new CipBackupChecker()));
        }
        List<okhttp3.Interceptor> list = this.okHttpInterceptorList;
        if (list != null && !list.isEmpty()) {
            for (okhttp3.Interceptor interceptor : this.okHttpInterceptorList) {
                clientBuilder.addInterceptor(interceptor);
            }
        }
        clientBuilder.addInterceptor(new com.meituan.banma.base.net.engine.interceptor.okhttp.TraceLogInterceptor());
        clientBuilder.addInterceptor(new com.meituan.banma.base.net.engine.interceptor.okhttp.GzipInterceptor());
        if (this.riskAvailable) {
            // Uses the same path rule as the candy signer, so one signing path is active for each
            // setting of riskAvailable.
            clientBuilder.addInterceptor(new RiskCheckInterceptor(getContext(), new UrlMatcher() {
                @Override // com.meituan.banma.base.net.engine.interceptor.UrlMatcher
                public boolean matches(String url) {
                    Boolean signatureRequired = BaseRetrofitService.this.signatureRequiredMap.get(UrlUtils.getPath(url));
                    // A path createService has never recorded is signed.
                    if (signatureRequired == null) {
                        return true;
                    }
                    return signatureRequired.booleanValue();
                }
            }));
        }
        return clientBuilder.build();
    }

    /**
     * Rx interceptor order: code check, cat filter, subclass Rx interceptors, optional post
     * fail-over, CIP logging, gzip decode, traffic, then risk control when the risk SDK is
     * available.
     */
    public NVNetworkService createNvNetworkService(boolean withFailOver) {
        Object[] args = {Byte.valueOf(withFailOver ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2725571)) {
            return (NVNetworkService) PatchProxy.accessDispatch(args, this, redirect, 2725571);
        }
        NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(getContext());
        builder.addRxInterceptor(new CodeCheckInterceptor());
        builder.addRxInterceptor(new com.meituan.banma.base.net.engine.interceptor.nvnetwork.CatFilterInterceptor(new CipBackupChecker()));
        List<RxInterceptor> list = this.rxInterceptorList;
        if (list != null && !list.isEmpty()) {
            for (RxInterceptor rxInterceptor : this.rxInterceptorList) {
                builder.addRxInterceptor(rxInterceptor);
            }
        }
        // Only the fail-over channel's service gets this interceptor, placed after the subclass Rx
        // interceptors.
        if (withFailOver) {
            builder.addRxInterceptor(new PostFailOverInterceptor());
        }
        builder.addRxInterceptor(new com.meituan.banma.base.net.engine.interceptor.nvnetwork.CipLoggingInterceptor());
        builder.addRxInterceptor(new com.meituan.banma.base.net.engine.interceptor.nvnetwork.GzipDecodeInterceptor());
        builder.addRxInterceptor(new HttpTrafficInterceptor());
        if (this.riskAvailable) {
            builder.addRxInterceptor(new RiskControlInterceptor(getContext(), new UrlMatcher() {
                @Override // com.meituan.banma.base.net.engine.interceptor.UrlMatcher
                public boolean matches(String url) {
                    Boolean signatureRequired = BaseRetrofitService.this.signatureRequiredMap.get(UrlUtils.getPath(url));
                    if (signatureRequired == null) {
                        return true;
                    }
                    return signatureRequired.booleanValue();
                }
            }));
        }
        return builder.build();
    }

    /**
     * Example: a url that is neither CIP-matched nor allowed goes to okHttpRetrofit. A CIP url
     * listed as a fail-over path goes to failOverRetrofit. Any other CIP url goes to nvRetrofit.
     */
    private Retrofit selectRetrofit(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6711114)) {
            return (Retrofit) PatchProxy.accessDispatch(args, this, redirect, 6711114);
        }
        if (!shouldUseCip(url)) {
            return this.okHttpRetrofit;
        }
        if (shouldUseFailOver(url)) {
            return this.failOverRetrofit;
        }
        return this.nvRetrofit;
    }

    /**
     * The lock covers only the per-interface proxy cache, so each interface gets one proxy. The
     * handler below runs on the caller's thread for every call and takes this lock only around
     * its cache and flag updates.
     */
    public synchronized <T> T createService(@NonNull Class<T> cls) {
        Object[] args = {cls};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3818839)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 3818839);
        } else if (this.serviceCache.get(cls) != null) {
            return (T) this.serviceCache.get(cls);
        } else {
            T serviceProxy = (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new InvocationHandler() {
                @Override // java.lang.reflect.InvocationHandler
                public Object invoke(Object proxy, Method method, Object[] methodArgs) throws Throwable {
                    // This path is also the key of the four flag maps for this call.
                    String urlPath = RequestAnnotations.buildUrl(method, methodArgs);
                    int connectionType = RequestAnnotations.getConnectionType(method);
                    // Backup channel first when degraded, then the declared connection type, else decided by url
                    Retrofit retrofit;
                    // Both the config switch and the backup model are read on every call, so
                    // entering or leaving backup mode affects the next call through an existing
                    // proxy.
                    if (BanmaNetManager.getConfig().isBackupChannelEnabled() && (BackupChannelModel.getInstance().isUseBackupChannel() || BackupChannelModel.getInstance().isDegradeUrl(urlPath))) {
                        retrofit = BaseRetrofitService.accessBackupRetrofit(BaseRetrofitService.this);
                    } else if (ConnectionType.CONNECTION_TYPE_HTTP == connectionType) {
                        retrofit = BaseRetrofitService.accessOkHttpRetrofit(BaseRetrofitService.this);
                    } else if (ConnectionType.CONNECTION_TYPE_CIP == connectionType) {
                        retrofit = BaseRetrofitService.accessNvRetrofit(BaseRetrofitService.this);
                    } else if (ConnectionType.CONNECTION_TYOE_CIP_POST_FAIL_OVER == connectionType) {
                        retrofit = BaseRetrofitService.accessFailOverRetrofit(BaseRetrofitService.this);
                    } else {
                        // An unrecognized connection type falls back to routing by the full url
                        // built from the base url. An empty result makes the proxy call throw
                        // RuntimeException.
                        String fullUrl = UrlUtils.buildUrl(BaseRetrofitService.this.getBaseUrl(), urlPath, null);
                        if (TextUtils.isEmpty(fullUrl)) {
                            throw new RuntimeException("api service should have an validate url");
                        }
                        retrofit = BaseRetrofitService.accessSelectRetrofit(BaseRetrofitService.this, fullUrl);
                    }
                    Object service;
                    synchronized (BaseRetrofitService.this) {
                    // Gets or creates this channel's implementation of the interface, so the same
                    // proxy can use a different implementation per channel from one call to the
                    // next.
                    Map map = (Map) BaseRetrofitService.accessRetrofitServiceCache(BaseRetrofitService.this).get(retrofit);
                    if (map == null) {
                        map = new HashMap();
                        BaseRetrofitService.accessRetrofitServiceCache(BaseRetrofitService.this).put(retrofit, map);
                    }
                    service = map.get(cls);
                    if (service == null) {
                        service = retrofit.create(cls);
                        map.put(cls, service);
                    }
                    // The first write wins. If two methods share "/x" and the first one called
                    // says no signature, "/x" stays unsigned for both. Recording happens before
                    // the invoke below, so this call's interceptors already see the flags.
                    if (!BaseRetrofitService.this.signatureRequiredMap.containsKey(urlPath)) {
                        BaseRetrofitService.this.signatureRequiredMap.put(urlPath, RequestAnnotations.isSignatureRequired(method));
                    }
                    if (!BaseRetrofitService.this.catReportMap.containsKey(urlPath)) {
                        BaseRetrofitService.this.catReportMap.put(urlPath, RequestAnnotations.isCatReportEnabled(method));
                    }
                    if (!BaseRetrofitService.this.defaultQueriesMap.containsKey(urlPath)) {
                        BaseRetrofitService.this.defaultQueriesMap.put(urlPath, RequestAnnotations.isWithDefaultQueries(method));
                    }
                    if (!BaseRetrofitService.this.defaultParamsMap.containsKey(urlPath)) {
                        BaseRetrofitService.this.defaultParamsMap.put(urlPath, RequestAnnotations.isWithDefaultParams(method));
                    }
                    }
                    // The call runs outside the lock. Method.invoke wraps any exception the
                    // service method throws in InvocationTargetException, which propagates from
                    // the proxy.
                    Object result = BaseRetrofitService.accessFindMethod(BaseRetrofitService.this, service, method).invoke(service, methodArgs);
                    // Observable results are switched to the Android main thread for observation;
                    // other return types are passed through unchanged.
                    return result instanceof Observable ? ((Observable) result).observeOn(AndroidSchedulers.mainThread()) : result;
                }
            });
            // Stored under the instance lock, so each interface keeps a single proxy.
            this.serviceCache.put(cls, serviceProxy);
            return serviceProxy;
        }
    }

    /**
     * String filter shared by the stats and cat-filter interceptors to decide whether a url's
     * request is reported.
     */
    private class CipBackupChecker implements StringFilter {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CipBackupChecker() {
            Object[] args = {BaseRetrofitService.this};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16366622)) {
                PatchProxy.accessDispatch(args, this, redirect, 16366622);
            }
        }

        @Override // com.meituan.banma.base.net.cat.StringFilter
        public boolean accept(String url) {
            Object[] args = {url};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2396510)) {
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 2396510)).booleanValue();
            }
            boolean result = false;
            // An empty url is never reported.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Boolean catReportEnabled = BaseRetrofitService.this.catReportMap.get(UrlUtils.getPath(url));
            // Example: with tunnelling enabled, an unrecorded path or one recorded as true gives
            // true, and a path recorded as false gives false. With tunnelling disabled, every url
            // gives false.
            if ((catReportEnabled == null || catReportEnabled.booleanValue()) && BaseRetrofitService.this.isTunnelEnabled()) {
                result = true;
            }
            return result;
        }
    }
}
