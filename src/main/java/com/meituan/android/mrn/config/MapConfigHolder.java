/*
 * Returns the MapProvider to use. That is the one on MRNConfigManager when set, otherwise a shared
 * placeholder whose getMap returns null, which is created on first need and then reused.
 */
package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapConfigHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static MapProvider getMapSource() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11832008)) {
            return (MapProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11832008);
        }
        if (MRNConfigManager.getInstance().getMapProvider() != null) {
            return MRNConfigManager.getInstance().getMapProvider();
        }
        // Locks MapProvider.class around the null check so concurrent callers create only one
        // placeholder.
        synchronized (MapProvider.class) {
            if (instance == null) {
                instance = new EmptyMapSource();
            }
            return instance;
        }
    }

    public static volatile EmptyMapSource instance;

    /**
     * Placeholder for when no map provider is configured. getMap returns null, not an empty map.
     */
    private static class EmptyMapSource implements MapProvider {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, String> getMap() {
            return null;
        }
    }
}
