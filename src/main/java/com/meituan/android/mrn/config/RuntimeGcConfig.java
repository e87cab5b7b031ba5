/*
 * Registers one config entry, a list of bundle names in the mrn_runtime_gc_config_android group,
 * and answers whether a given bundle is on that list. The entry is saved when the eager singleton
 * is constructed, with an empty list as its default, so no bundle qualifies until the stored list
 * is changed.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * MRNRuntime 前端GC
 */
public class RuntimeGcConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built when the class initializes, so the constructor's registration runs before any
     * getInstance call returns.
     */
    public static RuntimeGcConfig instance = new RuntimeGcConfig();

    public RuntimeGcConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11187594)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11187594);
            return;
        }
        saveConfig("MRNRuntimeGc.destroyJSVarBundleList",
                new TypeToken<List<String>>() {
                }.getType(),
                Collections.emptyList() ,
                "MRNRuntime 前端GC bundle 白名单");
    }

    public static RuntimeGcConfig getInstance(){
        return instance;
    }

    private void saveConfig(String key, Type type, Object defaultValue, String desc) {

        if (PatchProxy.isSupport(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 8279992)) {
            PatchProxy.accessDispatch(new Object[]{key, type, defaultValue, desc}, this, changeQuickRedirect, 8279992);
            return;
        }
        // Saves under this class's own group name, separate from other config classes.
        ConfigStore.save(key, type, defaultValue, "mrn_runtime_gc_config_android", desc);
    }

    public boolean isJsVarBundleDestroyable(String bundleName) {

        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 14676697)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 14676697))
                    .booleanValue();
        }
        List<String> bundleNameList = (List<String>) ConfigStore.instance.get("MRNRuntimeGc.destroyJSVarBundleList");
        // A null or empty list answers false without calling contains. For example, with ["a","b"]
        // stored, "b" gives true and "c" gives false.
        if(bundleNameList != null && !bundleNameList.isEmpty()){
            // An exact, case-sensitive match through List.contains. A null bundleName matches only
            // a null element.
            return bundleNameList.contains(bundleName);
        }
        return false;
    }
}
