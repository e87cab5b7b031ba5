/*
 * Resolves which BundleProvider to use. A provider set on MRNConfigManager takes precedence.
 * Otherwise a provider is looked up once, cached in a static field, and falls back to
 * DefaultConfigProvider. The lookup runs lazily on the first getProvider call that finds no
 * manager provider.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ConfigProviderLoader {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static BundleProvider getProvider() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5221980)) {
            return (BundleProvider) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5221980);
        }
        // Checked on every call, so a provider set on the manager later takes over from then on,
        // even after the cache is filled.
        if (MRNConfigManager.getInstance().getBundleProvider() != null) {
            return MRNConfigManager.getInstance().getBundleProvider();
        } else {
            return loadProvider();
        }
    }

    public static volatile BundleProvider instance;

    private static BundleProvider loadProvider() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9924184)) {
            return (BundleProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9924184);
        }
        if (instance == null) {
            // Double-checked locking on the volatile field. The lock is EnvironmentConfig.class,
            // so it is shared with any other code that locks that class.
            synchronized (EnvironmentConfig.class) {
                if (instance == null) {
                    // Only the first element of the returned list is used. A null or empty list
                    // leaves instance null.
                    List<BundleProvider> providers = com.sankuai.meituan.serviceloader.b.a(BundleProvider.class, null);
                    if (providers != null && providers.size() > 0) {
                        instance = providers.get(0);
                    }
                    // Ensures a non-null result, including the case where the first element itself
                    // was null.
                    if (instance == null) {
                        instance = DefaultConfigProvider.getInstance();
                    }
                }
            }
        }
        return instance;
    }

}
