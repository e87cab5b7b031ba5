/*
 * Registers the bridge with React Native. Each call to createNativeModules builds five new module
 * instances that share the given application context. The package supplies no view managers.
 */
package com.meituan.banma.mrn.component.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * MRN Package
 */
public class BmReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Arrays.asList returns a fixed-size list, so callers cannot add modules to it or remove
        // modules from it.
        return Arrays.asList(
                new BmCommonModule(reactApplicationContext),
                new BmNetworkModule(reactApplicationContext),
                new BmCsiBridgeModule(reactApplicationContext),
                new BmStorageModule(reactApplicationContext),
                new BmEnvModule(reactApplicationContext)
                );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The empty immutable list means this package adds no native UI components.
        return Collections.emptyList();
    }
}
