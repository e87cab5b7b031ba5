// Stand-in for the MRN SDK's map package for React Native (com.meituan.android.mrn.component.map.d): built
// with the app's map hooks, which its map views use; the map engine isn't rebuilt, so it brings no modules or
// views of its own.
package com.meituan.android.mrn.component.map;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class d implements ReactPackage {
    /** the app's hooks, as the package's map views reach them */
    public final c component;

    public d(c component) {
        this.component = component;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
