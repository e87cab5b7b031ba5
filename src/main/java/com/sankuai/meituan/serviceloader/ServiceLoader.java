/*
 * Resolves service implementations by interface name from a hard-coded table that maps each
 * interface's fully qualified name to a map from string key to implementation class name; load
 * turns the matching entries into instances through InstanceFactory. The table and a small map of
 * preload marks are built lazily, once, by the synchronized loadMetaInfo, which getAllServices,
 * findImpls and init all call first. After that the volatile initialized flag makes later calls
 * return at once. init or initAsync can register an ErrorListener and a context beforehand, but
 * lookups also work without them: they fall back to this class's own class loader, and errors are
 * then dropped. Most methods first offer their call to PatchProxy with changeQuickRedirect and a
 * per-method id, and run their own body only when no redirect is taken.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Loads service implementations from an in-code table that maps interface class names
 * to keyed implementation class names, and instantiates them by reflection.
 */
public class ServiceLoader {


    /**
     * Interface name to (key to implementation class name). Null until loadMetaInfo runs and never
     * null after it, because a failed build leaves either the partly filled map or an empty map in
     * place.
     */
    public static volatile Map<String, Map<String, String>> serviceMap;
    /**
     * Keys are implementation class names that also appear as values in serviceMap, each mapped to
     * Void.class as a plain marker, so the map works as a set. It becomes an empty map if building
     * it fails.
     */
    public static volatile Map<String, Object> preloadMarks;
    /**
     * Holds only what getApplicationContext() returned, never the context passed in, and stays
     * null until setAppContext receives a context with a non-null application context.
     */
    public static Context appContext;
    /**
     * Passed to PatchProxy at the start of each guarded method together with that method's numeric
     * id; when PatchProxy reports support, the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true at the end of loadMetaInfo whether or not loading succeeded, so a failed load
     * is not retried by later calls.
     */
    public static volatile boolean initialized;
    /**
     * Null means reportError silently drops errors. init replaces it only with a non-null
     * listener, so a later init(context, null) keeps the earlier listener.
     */
    public static ErrorListener errorListener;
    /**
     * Created on the first runAsync as a single thread named "service_loader", so queued initAsync
     * calls run one after another in submit order.
     */
    public static ExecutorService executor;

    public ServiceLoader() {
    }

    /**
     * True once loadMetaInfo has finished, even after a failed load. It is read without the lock,
     * and the field being volatile makes the write from another thread visible.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Keeps the application context whose class loader is used by {@link #getClassLoader()}.
     */
    public static void setAppContext(Context context) {
        // If PatchProxy reports a redirect for this method id, the call and its arguments are
        // dispatched there and the body below is skipped. Each guarded method here uses the same
        // pattern with its own id.
        Object[] params = {context};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 3164752)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 3164752);
            return;
        }
        // Both checks matter: a null context, or one whose application context is null, leaves the
        // previous appContext untouched instead of clearing it. For example, setAppContext(app)
        // followed by setAppContext(null) still leaves app's application context in place.
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Returns a copy of the whole service table, loading it first if needed.
     */
    public static Map<String, Map<String, String>> getAllServices() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5693302)) {
            // When redirected, the dispatched result is cast to a raw Map and returned in place of
            // the copy built below.
            return (Map) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5693302);
        }
        // Builds the table on the first call; every later call returns immediately because
        // initialized is already true.
        loadMetaInfo();
        // The copy goes two levels deep, with a new outer map and a new inner map per interface,
        // so callers can modify the result without touching serviceMap. The String values
        // themselves are shared, which is harmless because they are immutable.
        Map<String, Map<String, String>> copy = new HashMap<>();
        // An empty table gives an empty map, never null.
        if (serviceMap != null && !serviceMap.isEmpty()) {
            for (Map.Entry<String, Map<String, String>> classes : serviceMap.entrySet()) {
                Map<String, String> hashMap = new HashMap<>();
                // A null inner map comes out as an empty map under the same interface name, so
                // every interface in the table shows up in the result.
                if (classes.getValue() != null) {
                    hashMap.putAll(classes.getValue());
                }
                copy.put(classes.getKey(), hashMap);
            }
        }
        return copy;
    }

    /**
     * Runs {@link #init(Context, ErrorListener)} on the loader's background thread.
     */
    public static void initAsync(final Context context, final ErrorListener listener) {
        Object[] params = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 13224966)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 13224966);
            return;
        }
        // The runnable captures both arguments, and init runs later on the executor thread. So
        // right after initAsync returns, isInitialized may still be false, and errorListener and
        // appContext may not be set yet.
        runAsync(new Runnable() {
            @Override
            public void run() {
                init(context, listener);
            }
        });
    }


    /**
     * Synchronized on ServiceLoader.class, so when two threads arrive before initialization only
     * one builds the table. The other waits for the lock and then takes the early return below.
     */
    private synchronized static void loadMetaInfo() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 8903988)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 8903988);
            return;
        }
        // Fast path for every call after the first; the table is never rebuilt here.
        if (initialized) {
            return;
        }
        // Any Throwable from either builder is reported instead of thrown, so callers of lookups
        // never see a failure from this step. With no listener registered, the error is simply
        // lost.
        try {
            loadServiceTable();
            loadPreloadMarks();
        } catch (Throwable e) {
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", e));
        }
        // Ensures a non-null table so findImpls can call serviceMap.get directly. If
        // loadServiceTable failed after assigning its new map, the entries it had already put are
        // kept.
        if (serviceMap == null) {
            serviceMap = Collections.emptyMap();
        }
        if (preloadMarks == null) {
            preloadMarks = Collections.emptyMap();
        }
        // Written last, after both maps are non-null. Because the flag is volatile, a thread that
        // reads true also sees those maps. It is set even after a failure, which is why a failed
        // load is not retried.
        initialized = true;
    }

    /**
     * Registers the error listener (when not null), keeps the app context and loads the service table.
     */
    public static void init(final Context context, final ErrorListener listener) {
        Object[] params = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4803324)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4803324);
            return;
        }
        // Registered before loadMetaInfo so that an error during the first table build reaches
        // this listener. If a lookup already built the table earlier, the build is not repeated
        // and this listener only sees later errors.
        if (listener != null) {
            errorListener = listener;
        }
        setAppContext(context);
        loadMetaInfo();
    }

    /**
     * Reads appContext on each call, so a context set after some loads have already run affects
     * only later loads.
     */
    private static ClassLoader getClassLoader() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4426100)) {
            return (ClassLoader) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4426100);
        }
        Context context = appContext;
        // The application context's class loader is preferred; without a context, the loader that
        // loaded ServiceLoader is used.
        return context == null ? ServiceLoader.class.getClassLoader() : context.getClassLoader();
    }


    /**
     * Narrows the table to the entries for one interface. For an interface with keys a and b, a
     * null or empty key yields both entries, key "a" yields only {a → its class}, and key "c"
     * yields an empty map.
     */
    private static Map<String, String> findImpls(String qualifiedClassName, String key) {
        Object[] params = {qualifiedClassName, key};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 2082707)) {
            return (Map) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 2082707);
        }
        // Ensures serviceMap is built and non-null before the get below.
        loadMetaInfo();
        Map<String, String> impls = serviceMap.get(qualifiedClassName);
        // An unknown interface name and an interface with no entries both give an empty map, never
        // null.
        if (impls == null || impls.isEmpty()) {
            return Collections.emptyMap();
        }
        if (TextUtils.isEmpty(key)) {
            // Returns the table's own inner map rather than a copy; load only iterates over it.
            return impls;
        } else {
            String target = impls.get(key);
            // A key mapped to an empty string is treated the same as a missing key.
            if (TextUtils.isEmpty(target)) {
                return Collections.emptyMap();
            }
            // An immutable one-entry map, so a keyed lookup never produces more than one instance.
            return Collections.singletonMap(key, target);
        }
    }

    /**
     * Instantiates every implementation registered for the interface, or only the one
     * registered under key when key is not empty.
     */
    public static <T> List<T> load(Class<T> interfaceClass, String key) {
        // Two-argument form; it creates instances with no constructor arguments.
        Object[] params = {interfaceClass, key};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 1588820)) {
            return (List) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 1588820);
        }

        // The (Object[]) cast makes args itself null, rather than a one-element array holding
        // null, which is what a bare null would become when passed to a varargs parameter.
        return load(interfaceClass, key, (Object[]) null);
    }


    /**
     * Like {@link #load(Class, String)}, passing args on to the instance creation.
     * Implementations that cannot be created are reported and skipped.
     */
    @Deprecated
    public static <T> List<T> load(Class<T> interfaceClass, String key, Object... args) {
        // Passes args through unchanged to InstanceFactory.createInstance for every matching
        // class. The result is a new mutable ArrayList unless the early returns below hand back
        // the immutable empty list.
        Object[] params = {interfaceClass, key, args};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4950916)) {
            return (List) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4950916);
        }
        // A null interface gives an empty list without reporting any error.
        if (interfaceClass == null) {
            return Collections.emptyList();
        }
        // The lookup uses getName(), so table keys must be written in that form, with '$' for
        // nested types.
        Map<String, String> classNames = findImpls(interfaceClass.getName(), key);
        // No registered entries, or a key that matches nothing, returns quietly with no error
        // report.
        if (classNames.isEmpty()) {
            return Collections.emptyList();
        }
        // Sized to the number of matches; the list can end up shorter because entries may be
        // skipped below.
        List<T> impls = new ArrayList<>(classNames.size());
        // Fetched once, so every instance in this call comes from the same class loader even if
        // appContext changes meanwhile.
        ClassLoader classLoader = getClassLoader();
        // The order of the returned instances follows the inner HashMap's iteration order, not the
        // order in which the table entries were written.
        for (Map.Entry<String, String> entry : classNames.entrySet()) {
            T t;
            String className = entry.getValue();
            // An empty class name is skipped without any report, unlike a failed creation. This
            // can only happen when no key was given, because findImpls already filters empty
            // targets for a keyed lookup.
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            // The cast to T is unchecked because of erasure, so nothing here verifies that the
            // created object implements interfaceClass.
            t = (T) InstanceFactory.createInstance(classLoader, className, args);
            // A null result means creation failed. The error is reported with the key and class
            // name and the loop moves on, so one bad entry does not stop the rest. With three
            // entries where the middle one fails, the caller gets two instances and the listener
            // receives one error.
            if (t == null) {
                reportError(new Exception("serviceloader fail to create instance for key=" + entry.getKey() + " className=" + className));
                continue;
            }
            impls.add(t);
        }
        // May be empty when every creation failed, with one error reported per failure.
        return impls;
    }

    private static void runAsync(Runnable runnable) {
        Object[] params = {runnable};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 5009018)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 5009018);
            return;
        }
        // Created on first use and reused for every later call.
        if (executor == null) {
            executor = Jarvis.newSingleThreadExecutor("service_loader");
        }
        // The returned Future is discarded, so a Throwable escaping the runnable is captured in
        // that Future and not rethrown. Errors inside init still reach the listener through
        // reportError.
        executor.submit(runnable);
    }

    /**
     * Hands e to the registered ErrorListener, if one is set, on the caller's thread; otherwise it
     * does nothing.
     */
    public static void reportError(Throwable e) {
        Object[] params = {e};
        ChangeQuickRedirect changeQuickRedirect = ServiceLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 11012617)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 11012617);
            return;
        }
        // The field is copied into a local once, so the null check and the call both use the same
        // listener even if init replaces it in between.
        ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(e);
        }
    }

    /**
     * Called only from loadMetaInfo, under its lock. serviceMap is assigned a new outer map first
     * and then filled, one inner map per interface, each stored under the interface's fully
     * qualified name. The HashMap constructor arguments are only initial capacities and place no
     * limit on how many entries a map holds.
     */
    private static void loadServiceTable() {
        serviceMap = new HashMap<>(45);
        // Its keys are the strings callers pass to load as the key, such as "MRN.closePage", and
        // each maps to the one class created for that key.
        Map<String, String> _Services = new HashMap<>(50);
        // BaseJsHandler
        _Services.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
        _Services.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
        _Services.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
        _Services.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
        _Services.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
        _Services.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
        _Services.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
        _Services.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
        _Services.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
        _Services.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
        _Services.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
        _Services.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
        _Services.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
        _Services.put("banma.getClientConfig", "com.meituan.banma.mrn.component.bridge.jsHandler.GetClientConfigHandler");
        _Services.put("banma.getCommonParams", "com.meituan.banma.mrn.component.bridge.jsHandler.GetCommonParamsJsHandler");
        _Services.put("banma.invokeCSI", "com.meituan.banma.mrn.component.bridge.jsHandler.InvokeCsiJsHandler");
        _Services.put("banma.updateBottomSheetDialog", "com.meituan.banma.mrn.component.bridge.jsHandler.UpdateBottomSheetDialogJsHandler");
        _Services.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
        _Services.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
        _Services.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
        _Services.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
        _Services.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
        _Services.put("meituan.getWXCode", "com.meituan.passport.oauthlogin.jsbridge.WechatBaseDataJSHandler");
        _Services.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
        _Services.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
        _Services.put("mrn.clearStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler");
        _Services.put("mrn.getStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler");
        _Services.put("mrn.setStorage", "com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler");
        _Services.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
        _Services.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
        _Services.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
        _Services.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
        _Services.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
        _Services.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
        _Services.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
        _Services.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
        _Services.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
        // This name must equal the interface's getName() exactly, or load for that interface finds
        // nothing.
        serviceMap.put("com.dianping.titans.js.jshandler.BaseJsHandler", _Services);


        // CIPSBusinessCleaner
        Map<String, String> _CIPSBusinessCleaner = new HashMap<>(5);
        // Three keys give three different classes, so load with an empty key for this interface
        // returns up to three instances.
        _CIPSBusinessCleaner.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
        _CIPSBusinessCleaner.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");
        _CIPSBusinessCleaner.put("map_sdk", "com.sankuai.meituan.mapfoundation.storage.StorageCleaner");
        serviceMap.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", _CIPSBusinessCleaner);


        // ILightBlue
        Map<String, String> _ILightBlue = new HashMap<>(2);
        _ILightBlue.put("light_blue", "com.meituan.android.common.aidata.lightblue.LightBlueImpl");
        serviceMap.put("com.meituan.android.common.aidata.lightblue.ILightBlue", _ILightBlue);


        // IFFPTopPage
        Map<String, String> _IFFPTopPage = new HashMap<>(2);
        _IFFPTopPage.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
        serviceMap.put("com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", _IFFPTopPage);


        // IConfigInit
        Map<String, String> _IConfigInit = new HashMap<>(2);
        _IConfigInit.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");
        serviceMap.put("com.meituan.android.httpdns.IConfigInit", _IConfigInit);


        // IDnsListener
        Map<String, String> _IDnsListener = new HashMap<>(2);
        _IDnsListener.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");
        serviceMap.put("com.meituan.android.httpdns.IDnsListener", _IDnsListener);


        // IMRNPackageBuilder
        Map<String, String> _IMRNPackageBuilder = new HashMap<>(3);
        // Two implementations under one interface: an empty key creates both, while a key selects
        // just one.
        _IMRNPackageBuilder.put("banma", "com.meituan.banma.mrn.component.bridge.BmMrnPackageBuilder");
        _IMRNPackageBuilder.put("torch", "com.meituan.banma.terminator.map.TorchMrnPackageBuilder");
        serviceMap.put("com.meituan.android.mrn.IMRNPackageBuilder", _IMRNPackageBuilder);


        // IMrnService
        Map<String, String> _IMrnService = new HashMap<>(2);
        _IMrnService.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
        serviceMap.put("com.meituan.android.mrn.base.service.IMrnService", _IMrnService);


        // IMRNPageViewProvider
        Map<String, String> _IMRNPageViewProvider = new HashMap<>(3);
        _IMRNPageViewProvider.put("mrn_page_view_knb_provider", "com.meituan.android.mrn.knb.KNBPageViewProvider");
        _IMRNPageViewProvider.put("mrn_page_view_mrn_provider", "com.meituan.android.mrn.component.MRNPageViewProvider");
        serviceMap.put("com.meituan.android.mrn.component.pageview.IMRNPageViewProvider", _IMRNPageViewProvider);


        // IMRNConfigProvider
        Map<String, String> _IMRNConfigProvider = new HashMap<>(2);
        _IMRNConfigProvider.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
        serviceMap.put("com.meituan.android.mrn.config.IMRNConfigProvider", _IMRNConfigProvider);


        // ICsi
        Map<String, String> _ICsi = new HashMap<>(23);
        _ICsi.put("IApi", "com.meituan.banma.terminator.csi.ApiImpl");
        _ICsi.put("IContact", "com.meituan.banma.csi.impl.ContactImpl");
        _ICsi.put("IContainer", "com.meituan.banma.csi.impl.ContainerImpl");
        _ICsi.put("IDevice", "com.meituan.banma.csi.impl.DeviceImpl");
        _ICsi.put("IFile", "com.meituan.banma.csi.impl.FileImpl");
        _ICsi.put("IIm", "com.meituan.banma.terminator.csi.ImImpl");
        _ICsi.put("IIoT", "com.meituan.banma.terminator.csi.IoTImpl");
        _ICsi.put("ILbs", "com.meituan.banma.terminator.csi.LbsImpl");
        _ICsi.put("IMap", "com.meituan.banma.terminator.csi.MapImpl");
        _ICsi.put("IMedia", "com.meituan.banma.csi.impl.MediaImpl");
        _ICsi.put("IMutualCommon", "com.meituan.banma.csi.impl.MutualCommonImpl");
        _ICsi.put("INetwork", "com.meituan.banma.csi.impl.NetworkImpl");
        _ICsi.put("IPermission", "com.meituan.banma.csi.impl.PermissionImpl");
        _ICsi.put("IRouter", "com.meituan.banma.csi.impl.RouterImpl");
        _ICsi.put("IStorage", "com.meituan.banma.csi.impl.StorageImpl");
        _ICsi.put("ISystem", "com.meituan.banma.csi.impl.SystemImpl");
        _ICsi.put("IWaybill", "com.meituan.banma.terminator.csi.waybillImpl");
        serviceMap.put("com.meituan.banma.csi.annotation.ICsi", _ICsi);


        // INCStorage
        Map<String, String> _INCStorage = new HashMap<>(2);
        _INCStorage.put("INCStorage", "com.meituan.banma.nativecore.NCStorageImpl");
        serviceMap.put("com.meituan.banma.nativecore.INCStorage", _INCStorage);


        // IRouteConfigCollector
        Map<String, String> _IRouteConfigCollector = new HashMap<>(2);
        // The key and the suffix of the class name are the same string, so a keyed load must pass
        // exactly this string.
        _IRouteConfigCollector.put("a8d04315dc0f1e5533dfd80158fbc684", "com.meituan.banma.routeconfig.scanner.RouteCollector$$a8d04315dc0f1e5533dfd80158fbc684");
        serviceMap.put("com.meituan.banma.routerconfig.processor.IRouteConfigCollector", _IRouteConfigCollector);


        // MMP.ActivityApi
        Map<String, String> _ActivityApi = new HashMap<>(6);
        // Four keys map to the same class name, so load with an empty key creates four separate
        // instances of that one class, one per key; a keyed load creates just one.
        _ActivityApi.put("hideKeyboard", "com.meituan.mmp.lib.api.input.InputApi");
        _ActivityApi.put("insertInput", "com.meituan.mmp.lib.api.input.InputApi");
        _ActivityApi.put("removeInput", "com.meituan.mmp.lib.api.input.InputApi");
        _ActivityApi.put("updateInput", "com.meituan.mmp.lib.api.input.InputApi");
        serviceMap.put("com.meituan.mmp.lib.api.ActivityApi", _ActivityApi);


        // MMP.ServiceApi
        Map<String, String> _ServiceApi = new HashMap<>(2);
        // The only entry for this interface, so a keyed and an unkeyed load return the same single
        // class.
        _ServiceApi.put("getAccountInfoSync", "com.meituan.mmp.lib.api.info.AppInfoModule");
        serviceMap.put("com.meituan.mmp.lib.api.ServiceApi", _ServiceApi);


        // MMP.ExtensionStandardApiFactory
        Map<String, String> _ExtensionStandardApiFactory = new HashMap<>(7);
        _ExtensionStandardApiFactory.put("authorizeFail", "com.meituan.mmp.user.apis.AuthorizeFailApi");
        _ExtensionStandardApiFactory.put("checkSession", "com.meituan.mmp.user.apis.CheckSessionApi");
        _ExtensionStandardApiFactory.put("getPhoneNumber", "com.meituan.mmp.user.apis.GetPhoneNumberApi");
        _ExtensionStandardApiFactory.put("getUserInfo", "com.meituan.mmp.user.apis.GetUserInfoApi");
        _ExtensionStandardApiFactory.put("login", "com.meituan.mmp.user.apis.LoginApi");
        serviceMap.put("com.meituan.mmp.lib.api.extension.ExtensionStandardApiFactory", _ExtensionStandardApiFactory);


        // IMMPUserCenter
        Map<String, String> _IMMPUserCenter = new HashMap<>(2);
        _IMMPUserCenter.put("mmp_user_center", "com.meituan.mmp.user.UserCenterImpl");
        serviceMap.put("com.meituan.mmp.main.IMMPUserCenter", _IMMPUserCenter);


        // ICleanMMPBizResource
        Map<String, String> _ICleanMMPBizResource = new HashMap<>(2);
        _ICleanMMPBizResource.put("mmp", "com.meituan.mmp.lib.update.CleanMMPBizResource");
        serviceMap.put("com.meituan.msc.common.lib.ICleanMMPBizResource", _ICleanMMPBizResource);


        // IMMPPreloadInvoke
        Map<String, String> _IMMPPreloadInvoke = new HashMap<>(2);
        _IMMPPreloadInvoke.put("mmpPreload", "com.meituan.mmp.lib.engine.MMPPreloadProxyImpl");
        serviceMap.put("com.meituan.msc.common.lib.multiplex.IMMPPreloadInvoke", _IMMPPreloadInvoke);


        // IMsiApi
        Map<String, String> _IMsiApi = new HashMap<>(154);
        // The largest inner map. Any one key resolves to a single class, while an empty key would
        // try to create every class listed here.
        _IMsiApi.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
        _IMsiApi.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
        _IMsiApi.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
        _IMsiApi.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
        _IMsiApi.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
        _IMsiApi.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
        _IMsiApi.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
        _IMsiApi.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
        _IMsiApi.put("IShare", "com.meituan.msi.addapter.share.IShare");
        _IMsiApi.put("MSIWebRenderCameraView", "com.meituan.msi.api.component.camera.WebRenderCameraView");
        _IMsiApi.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
        _IMsiApi.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
        _IMsiApi.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
        _IMsiApi.put("Record", "com.meituan.msi.api.record.RecordApi");
        _IMsiApi.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
        _IMsiApi.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
        _IMsiApi.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
        _IMsiApi.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
        _IMsiApi.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
        _IMsiApi.put("address", "com.meituan.msi.api.address.ChooseAddress");
        _IMsiApi.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
        _IMsiApi.put("audio", "com.meituan.msi.api.audio.AudioApi");
        _IMsiApi.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
        _IMsiApi.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
        _IMsiApi.put("banma", "com.meituan.banma.csi.impl.msi.BmMsi");
        _IMsiApi.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
        _IMsiApi.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
        _IMsiApi.put("blueTooth", "com.meituan.msi.blelib.bluetooth.BluetoothApi");
        _IMsiApi.put("bm_msi_bmFetch", "com.meituan.banma.terminator.msi.network.BmFetchImpl");
        _IMsiApi.put("bm_msi_bmGetCommonParams", "com.meituan.banma.terminator.msi.commonparams.GetBmCommonParamsImpl");
        _IMsiApi.put("bm_msi_bmGetPassportMobile", "com.meituan.banma.terminator.msi.ppmobile.GetBmPassportMobileImpl");
        _IMsiApi.put("bm_msi_bmWaybillArriveUserLongTime", "com.meituan.banma.terminator.msi.waybill.BmWaybillArriveUserLongTimeImpl");
        _IMsiApi.put("bm_msi_bmOpenRouter", "com.meituan.banma.terminator.msi.open.BmOpenImpl");
        _IMsiApi.put("bm_msi_getBMEnvConstants", "com.meituan.banma.terminator.msi.env.BmEnvMsiImpl");
        _IMsiApi.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
        _IMsiApi.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
        _IMsiApi.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
        _IMsiApi.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
        _IMsiApi.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
        _IMsiApi.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
        _IMsiApi.put("compass", "com.meituan.msi.api.compass.CompassApi");
        _IMsiApi.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
        _IMsiApi.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
        _IMsiApi.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
        _IMsiApi.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
        _IMsiApi.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
        _IMsiApi.put("getcachelocation", "com.meituan.msi.location.api.GetCacheLocation");
        _IMsiApi.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
        _IMsiApi.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
        _IMsiApi.put("horn", "com.meituan.android.common.horn.msi.HornMSIBridge");
        _IMsiApi.put("hornApi", "com.meituan.msi.api.horn.HornApi");
        _IMsiApi.put("image", "com.meituan.msi.api.image.ImageApi");
        _IMsiApi.put("imbz_getAllAtMeInfoList", "com.meituan.banma.im_bz.service.msi.getallatmeinfolist.GetAllAtMeInfoList");
        _IMsiApi.put("imbz_getOrderIMUnreadCount", "com.meituan.banma.im_bz.service.msi.getorderimunreadcount.GetOrderIMUnreadCount");
        _IMsiApi.put("imbz_openImSession", "com.meituan.banma.im_bz.service.msi.openimsession.OpenIMSession");
        _IMsiApi.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
        _IMsiApi.put("jumptolink", "com.meituan.msi.api.router.JumpToLink");
        _IMsiApi.put("location", "com.meituan.msi.api.location.LocationApi");
        _IMsiApi.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
        _IMsiApi.put("media", "com.meituan.msi.api.video.MediaAPI");
        _IMsiApi.put("mmpRouteMapping", "com.meituan.mmp.lib.config.RouteMappingModule");
        _IMsiApi.put("mmpuser", "com.meituan.mmp.user.msi.MSIUserApi");
        _IMsiApi.put("modal", "com.meituan.msi.api.dialog.ModalApi");
        _IMsiApi.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
        _IMsiApi.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
        _IMsiApi.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
        _IMsiApi.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
        _IMsiApi.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
        _IMsiApi.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
        _IMsiApi.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
        _IMsiApi.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
        _IMsiApi.put("msi_component_camera_api", "com.meituan.msi.api.component.camera.CameraApi");
        _IMsiApi.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
        _IMsiApi.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
        _IMsiApi.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
        _IMsiApi.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
        _IMsiApi.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
        _IMsiApi.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
        _IMsiApi.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
        _IMsiApi.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
        _IMsiApi.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
        _IMsiApi.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
        _IMsiApi.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
        _IMsiApi.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
        _IMsiApi.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
        _IMsiApi.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
        _IMsiApi.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
        _IMsiApi.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
        _IMsiApi.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
        _IMsiApi.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
        _IMsiApi.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
        _IMsiApi.put("report", "com.meituan.msi.api.report.ReportApi");
        _IMsiApi.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
        _IMsiApi.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
        _IMsiApi.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
        _IMsiApi.put("screen", "com.meituan.msi.api.screen.ScreenApi");
        _IMsiApi.put("setting", "com.meituan.msi.api.setting.SettingApi");
        _IMsiApi.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
        _IMsiApi.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
        _IMsiApi.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
        _IMsiApi.put("sound", "com.meituan.msi.api.audio.SoundApi");
        _IMsiApi.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
        _IMsiApi.put("storage", "com.meituan.msi.api.storage.StorageApi");
        _IMsiApi.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
        _IMsiApi.put("tabbar", "com.meituan.mmp.lib.msi.tabbar.TabBarApi");
        _IMsiApi.put("time", "com.meituan.msi.api.time.TimeApi");
        _IMsiApi.put("toast", "com.meituan.msi.api.toast.ToastApi");
        _IMsiApi.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
        _IMsiApi.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
        _IMsiApi.put("video", "com.meituan.msi.api.video.VideoApi");
        _IMsiApi.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
        _IMsiApi.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
        _IMsiApi.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
        _IMsiApi.put("xm_msi_bridge", "com.sankuai.xm.im.bridge.msi.MSIBridge");
        _IMsiApi.put("yoda", "com.meituan.msi.yoda.YodaAPI");
        // Stored only after the last put, so if the table build threw partway, this interface and
        // every later one would be missing from the partial table that loadMetaInfo keeps.
        serviceMap.put("com.meituan.msi.api.IMsiApi", _IMsiApi);


        // MsiLocationLoaderCreator
        Map<String, String> _MsiLocationLoaderCreator = new HashMap<>(2);
        _MsiLocationLoaderCreator.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");
        serviceMap.put("com.meituan.msi.api.location.MsiLocationLoaderCreator", _MsiLocationLoaderCreator);


        // IMsiComponent
        Map<String, String> _IMsiComponent = new HashMap<>(6);
        _IMsiComponent.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
        _IMsiComponent.put("MSIInput", "com.meituan.msi.api.component.input.Input");
        _IMsiComponent.put("MSINativeRenderCameraView", "com.meituan.msi.api.component.camera.NativeRenderCameraView");
        _IMsiComponent.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
        serviceMap.put("com.meituan.msi.component.IMsiComponent", _IMsiComponent);


        // IContainerDynamicConfig
        Map<String, String> _IContainerDynamicConfig = new HashMap<>(2);
        _IContainerDynamicConfig.put("mmp_msi_dynamic_config", "com.meituan.mmp.lib.msi.MMPDynamicConfig");
        serviceMap.put("com.meituan.msi.context.IContainerDynamicConfig", _IContainerDynamicConfig);


        // ApiModule
        Map<String, String> _ApiModule = new HashMap<>(6);
        _ApiModule.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
        _ApiModule.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
        _ApiModule.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
        _ApiModule.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
        serviceMap.put("com.meituan.msi.module.ApiModule", _ApiModule);


        // CheckLogoutServiceProvider
        Map<String, String> _CheckLogoutServiceProvider = new HashMap<>(2);
        _CheckLogoutServiceProvider.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
        serviceMap.put("com.meituan.passport.api.CheckLogoutServiceProvider", _CheckLogoutServiceProvider);


        // IPassportProvider
        Map<String, String> _IPassportProvider = new HashMap<>(2);
        _IPassportProvider.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
        serviceMap.put("com.meituan.passport.api.IPassportProvider", _IPassportProvider);


        // OAuthProvider
        Map<String, String> _OAuthProvider = new HashMap<>(2);
        _OAuthProvider.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
        serviceMap.put("com.meituan.passport.interfaces.OAuthProvider", _OAuthProvider);


        // OperatorProvider
        Map<String, String> _OperatorProvider = new HashMap<>(2);
        _OperatorProvider.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
        serviceMap.put("com.meituan.passport.interfaces.OperatorProvider", _OperatorProvider);


        // IPreDownload
        Map<String, String> _IPreDownload = new HashMap<>(3);
        _IPreDownload.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
        _IPreDownload.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
        serviceMap.put("com.sankuai.meituan.ipredownload.IPreDownload", _IPreDownload);


        // IPreDownloadDDD
        Map<String, String> _IPreDownloadDDD = new HashMap<>(2);
        _IPreDownloadDDD.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
        serviceMap.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", _IPreDownloadDDD);


        // INetFactory
        Map<String, String> _INetFactory = new HashMap<>(2);
        _INetFactory.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
        serviceMap.put("com.sankuai.meituan.kernel.net.INetFactory", _INetFactory);


        // ISkyeyeMonitor
        Map<String, String> _ISkyeyeMonitor = new HashMap<>(2);
        _ISkyeyeMonitor.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
        serviceMap.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", _ISkyeyeMonitor);


        // IKnbWebBridgeDelegate
        Map<String, String> _IKnbWebBridgeDelegate = new HashMap<>(2);
        _IKnbWebBridgeDelegate.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
        serviceMap.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", _IKnbWebBridgeDelegate);

    }

    /**
     * Replaces the whole map on each call. Both keys are implementation class names that also
     * appear as values in the table built above, and Void.class serves only as the marker value.
     */
    private static void loadPreloadMarks() {
        preloadMarks = new HashMap<>(3);
        preloadMarks.put("com.meituan.android.common.aidata.lightblue.LightBlueImpl", Void.class);
        preloadMarks.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
    }

    /**
     * Receives every Throwable passed to reportError, on the thread that raised it: the caller of
     * load, or the single executor thread when the table is built during initAsync.
     */
    public interface ErrorListener {
        void onError(Throwable throwable);
    }
}
