/*
 * Fills in the BaseConfigProvider defaults that can be built locally: an OkHttp3-backed call
 * factory, the map-api service held by MapiServiceManager, and a city config that reports city id
 * 0 and no cities. getStringValue answers an empty string for every key. The class is a singleton,
 * and the call factory and city config are cached in static fields, so all callers share one
 * object of each. ConfigProviderLoader falls back to this provider when its lookup finds none.
 */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.component.mrnwebview.WebViewProvider;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.config.city.City;
import com.meituan.android.mrn.engine.MapiServiceManager;
import com.meituan.android.mrn.module.ModuleProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public class DefaultConfigProvider extends BaseConfigProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile DefaultConfigProvider instance;

    /**
     * Synchronized on the class object, so concurrent first calls create only one instance.
     */
    public static synchronized DefaultConfigProvider getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 6371661)) {
            return (DefaultConfigProvider) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 6371661);
        }
        if (instance == null) {
            instance = new DefaultConfigProvider();
        }
        return instance;
    }

    @Override
    public com.sankuai.meituan.android.knb.listener.d getEventListener() {
        return null;
    }

    @Override
    public RawCall.Factory getCallFactory(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3678574)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3678574);
        }

        // Delegates to the shared static factory. The Context is not used to build it, so every
        // caller gets the same factory object.
        return getDefaultCallFactory(context);
    }

    @Override
    public com.dianping.dataservice.mapi.h getMapiService(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15055032)) {
            return (com.dianping.dataservice.mapi.h) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15055032);
        }
        // Returns whatever MapiServiceManager holds for this context, with no caching at this
        // level.
        return MapiServiceManager.getInstance().getMapiService(context);
    }

    @Override
    public CityConfig getCityConfig(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5841851)) {
            return (CityConfig) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5841851);
        }
        return getDefaultCityConfig();
    }

    @Override
    public String getStringValue(String key) {

        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 4187766)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 4187766);
        }
        // An empty string rather than BaseConfigProvider's null.
        return "";
    }

    /**
     * Lazily filled caches shared by all instances. Both are written only inside the synchronized
     * static getters below, which share the class lock.
     */
    public static CityConfig defaultCityConfig;
    public static RawCall.Factory defaultCallFactory;

    public static synchronized CityConfig getDefaultCityConfig() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7088331)) {
            return (CityConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7088331);
        }
        if (defaultCityConfig == null) {
            // The anonymous config reports city id 0 and resolves every id to null, so callers
            // receive no city data from it.
            defaultCityConfig = new CityConfig() {
                @Override
                public long getCityId() {
                    return 0;
                }

                @Override
                public City getCity(long cityId) {
                    return null;
                }
            };
        }
        return defaultCityConfig;
    }

    //默认的callfactory使用okhttp3,如果环境上没有mtretrofit或者okhttp3，在此处会抛错
    public static synchronized RawCall.Factory getDefaultCallFactory(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11085235)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11085235);
        }
        if (defaultCallFactory == null) {
            // Uses an OkHttpClient with library defaults. It is built on the first call and reused
            // afterwards, whatever Context later callers pass.
            defaultCallFactory = OkHttp3CallFactory.create(new OkHttpClient());
        }
        return defaultCallFactory;
    }

    @Override
    public ModuleProvider getModule(String moduleName) {
        return null;
    }

    @Override
    public WebViewProvider getWebViewProvider() {
        return null;
    }
}
