/*
 * Resolves which bundle an MSI call belongs to and wraps its name in a ContainerInfo with a fixed
 * version string and the type "mrn". A bundle given to the constructor wins. Otherwise the engine
 * found for the React context supplies its main bundle's name. When a config switch is on, it
 * falls back to the engine's own bundle name. Any unresolved case yields an empty name.
 */
package com.meituan.android.mrn.module.msi;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MrnCommonConfig;
import com.meituan.android.mrn.debug.DebugStatus;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngineInstance;
import com.meituan.android.mrn.utils.ReactEngineFinder;
import com.meituan.msi.bean.ContainerInfo;

import java.util.Map;

public class MrnMsiContainerProvider implements MsiContainerProvider {

    /**
     * Each constructor sets only one of these two fields; the other stays null.
     */
    public ReactApplicationContext reactContext = null;
    public MRNBundle bundle = null;

    public MrnMsiContainerProvider(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public MrnMsiContainerProvider(MRNBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public ContainerInfo getContainerInfo() {
        String bundleName = "";
        if (bundle != null) {
            bundleName = bundle.name;
        } else {
            // This branch also runs with a null reactContext when the bundle constructor received
            // a null bundle.
            MRNEngineInstance engine = ReactEngineFinder.findEngine(reactContext);
            if (engine == null) {
                bundleName = "";
            } else {
                MRNBundle mainBundle = engine.mainBundle;

                // When enabled, fall back to the engine's bundle name if the main bundle has none
                if (MrnCommonConfig.getInstance().isFixMsiContextBundleNameEnabled()){
                    if (mainBundle != null && !TextUtils.isEmpty(mainBundle.name)){
                        bundleName = mainBundle.name;
                    } else {
                        // For example, a main bundle with an empty name, or none at all, takes
                        // engine.bundleName here.
                        bundleName = engine.bundleName;
                    }
                } else {
                    if (mainBundle == null) {
                        bundleName = "";
                    } else {
                        // With the switch off, a main bundle's empty or null name is returned as
                        // is.
                        bundleName = mainBundle.name;
                    }
                }
            }
        }
        return new MrnContainerInfo("3.1224.400.13-qs", "mrn", bundleName);
    }

    class MrnContainerInfo extends ContainerInfo {
        public MrnContainerInfo(String version, String type, String bundleName) {
            super(version, type, bundleName);
        }

        @Override
        public Map<String, Object> a() {
            // Stores the current debug status under "isDebug" on every call, before delegating to
            // the parent method.
            a("isDebug", DebugStatus.isDebug());
            return super.a();
        }
    }
}
