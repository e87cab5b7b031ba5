/*
 * Holds process-wide MRN settings in one lazily created singleton. These are host-supplied
 * services such as the call factory, city config, map provider and bundle provider, plus a default
 * URI, theme resource, enabled flag and name. Most members are plain getters and setters over
 * public fields, so an unset service reads as null, and ConfigProviderLoader, MapConfigHolder and
 * RawCallProvider then use their own defaults. Two getters are lazy: the converter factory is
 * created on first request, and the user provider is looked up once and cached, even when none is
 * found.
 */
package com.meituan.android.mrn.config;

import android.net.Uri;
import android.support.annotation.StyleRes;
import android.view.View;

import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.module.ModuleProvider;
import com.meituan.android.mrn.user.UserProvider;
import com.meituan.android.mrn.utils.ConverterFactoryUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

public final class MRNConfigManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile MRNConfigManager instance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one manager.
     */
    public static final MRNConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7215615)) {
            return (MRNConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7215615);
        }
        if (instance == null) {
            synchronized (MRNConfigManager.class) {
                if (instance == null) {
                    instance = new MRNConfigManager();
                }
            }
        }
        return instance;
    }

    public MRNListener listener;
    /**
     * Has no setter in this class. MapConfigHolder substitutes an empty map source while this is
     * null.
     */
    public MapProvider mapProvider;
    /**
     * RawCallProvider reads this first. When it is null, RawCallProvider falls back to the
     * BundleProvider's factory.
     */
    public RawCall.Factory callFactory;
    public Converter.Factory converterFactory;
    public CityConfig cityConfig;
    public com.dianping.dataservice.mapi.h mapiService;
    public IMRNPackageBuilder packageBuilder;
    public ModuleProvider moduleProvider;
    /**
     * When non-null, ConfigProviderLoader.getProvider returns this instead of its own looked-up
     * provider.
     */
    public BundleProvider bundleProvider;
    public View view;
    public Boolean flag;

    public Uri uri;

    @StyleRes
    public int themeRes;

    public UserProvider userProvider;
    /**
     * Records that the user-provider lookup has already run, so a lookup that found nothing is not
     * repeated.
     */
    public boolean userLookupDone;
    public boolean enabled;
    public String name;

    public MRNConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12742254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12742254);
            return;
        }
        // With these constructor defaults, a fresh manager is enabled, has an empty name and a
        // fixed default URI, and looks up the user provider on first request.
        uri = Uri.parse("demoapp://www.demoapp.example/standardmrn");
        themeRes = -1;
        userProvider = null;
        userLookupDone = false;
        enabled = true;
        name = "";
    }

    public void setListener(MRNListener listener) {
        this.listener = listener;
    }

    public MRNListener getListener() {
        return listener;
    }

    public MapProvider getMapProvider() {
        return this.mapProvider;
    }

    public void setCallFactory(RawCall.Factory callFactory) {
        this.callFactory = callFactory;
    }

    public RawCall.Factory getCallFactory() {
        return callFactory;
    }

    public Converter.Factory getConverterFactory() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1294380)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1294380);
        }
        // Created by ConverterFactoryUtils on the first call and reused afterwards.
        if (converterFactory == null) {
            converterFactory = ConverterFactoryUtils.create();
        }
        return converterFactory;
    }

    public void setCityConfig(CityConfig cityConfig) {
        this.cityConfig = cityConfig;
    }

    public CityConfig getCityConfig() {
        return this.cityConfig;
    }

    public com.dianping.dataservice.mapi.h getMapiService() {
        return this.mapiService;
    }

    public IMRNPackageBuilder getPackageBuilder() {
        return packageBuilder;
    }

    public ModuleProvider getModuleProvider() {
        return moduleProvider;
    }

    public BundleProvider getBundleProvider() {
        return bundleProvider;
    }

    public View getView() {
        return view;
    }

    public Boolean getFlag() {
        return flag;
    }

    @StyleRes
    public int getThemeRes() {
        return themeRes;
    }

    /**
     * Synchronized so the one-time lookup and the userLookupDone flag change together.
     */
    public synchronized UserProvider getUserProvider() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7269698)) {
            return (UserProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7269698);
        }
        // Skips the lookup when a provider is cached or a previous lookup has already run, even if
        // that lookup found none.
        if (userProvider != null || userLookupDone) {
            return userProvider;
        }
        // The flag is set before the lookup, so an empty result, or an exception thrown from the
        // lookup, is not retried on later calls.
        userLookupDone = true;
        List<UserProvider> providers = com.sankuai.meituan.serviceloader.b.a(UserProvider.class, null);
        // Only the first element of the returned list is used.
        if (providers != null && providers.size() > 0) {
            userProvider = providers.get(0);
        }
        return userProvider;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }
}
