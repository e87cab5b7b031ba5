/*
 * Base for replaceable MRN config providers. A subclass must supply a name, and by default each
 * bundle gets a single ProviderEntry carrying that name with a null value. The remaining hooks for
 * extras and React packages return null until overridden.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * MRN外部可替换的一系列抽象服务
 */
public abstract class IMRNConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its value becomes the name of the default ProviderEntry.
     */
    public abstract String getProviderName();

    public List<ProviderEntry> getBundleConfigs(String bundleName) {
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 12475582)) {
            return (List<ProviderEntry>) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 12475582);
        }
        // bundleName is ignored here, so every bundle gets the same default list unless a subclass
        // overrides this method.
        return getDefaultConfigs();
    }

    public List<ProviderEntry> getDefaultConfigs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3013723)) {
            return (List<ProviderEntry>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3013723);
        }
        // Returns an immutable one-element list. For example, a provider named "foo" yields
        // [ProviderEntry("foo", null)], and callers cannot add to it.
        return Collections.singletonList(new ProviderEntry(getProviderName(), null));
    }

    public Map<String, String> getExtras(String bundleName, WritableMap initialProperties) {
        return null;
    }

    public List<com.facebook.react.ReactPackage> getReactPackages() {
        return null;
    }

    public Map<String, String> getBundleExtras(String bundleName) {
        return null;
    }

    public List<com.facebook.react.ReactPackage> getViewManagerPackages() {
        return null;
    }
}
