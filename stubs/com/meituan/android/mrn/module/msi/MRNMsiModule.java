// Stand-in for the MRN SDK's MSI module: a page's JS calls MSI APIs through it with the request JSON
// {"name","scope","args"}; it hands each call to the MsiApiManager of the page's engine (found by the module's
// React context) and answers the response JSON {statusCode, statusMsg, responseBody}.
package com.meituan.android.mrn.module.msi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.engine.MRNEngineInstance;
import com.meituan.android.mrn.msi.MsiApiManager;
import com.meituan.android.mrn.utils.ReactEngineFinder;
import com.meituan.msi.api.ApiCallback;

import java.util.Collections;
import java.util.List;

public class MRNMsiModule extends ReactContextBaseJavaModule {
    public MRNMsiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MRNMsi";
    }

    private MsiApiManager manager() {
        MRNEngineInstance engine = ReactEngineFinder.findEngine(getReactApplicationContext());
        if (engine == null || engine.msiApiManager == null) {
            throw new IllegalStateException("no MRN container for this context");
        }
        return engine.msiApiManager;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String invokeSync(String request) {
        return manager().invokeSync(request);
    }

    @ReactMethod
    public void invokeAsync(String request, final Callback callback) {
        manager().invokeAsync(request, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.invoke(data);
            }

            @Override
            public void onFail(Object error) {
                callback.invoke(error);
            }
        });
    }

    /** The SDK's own package the engine adds beside the host's packages. */
    public static class Package implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            return Collections.<NativeModule>singletonList(new MRNMsiModule(reactContext));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }
    }
}
