// Stand-in for the MRN SDK (com.meituan.android.mrn.engine.aa): the engine entry; aa.a(app) starts its set-up builder.
package com.meituan.android.mrn.engine;

import android.app.Application;
import android.net.Uri;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.module.msi.MRNMsiModule;

import java.util.ArrayList;
import java.util.List;

public class aa {
    static Application application;
    static com.meituan.android.mrn.config.e config;
    static com.meituan.android.mrn.config.city.b cityProvider;
    static Object callFactory;

    public static q a(Application app) {
        return new q(app);
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static com.meituan.android.mrn.config.e getConfig() {
        return config;
    }

    /** Packages of every IMRNPackageBuilder in the ServiceLoader table (looked up by name, as the SDK does). */
    @SuppressWarnings("unchecked")
    public static List<ReactPackage> loadPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        try {
            Class<?> loader = Class.forName("com.sankuai.meituan.serviceloader.ServiceLoader");
            List<IMRNPackageBuilder> builders = (List<IMRNPackageBuilder>) loader
                    .getMethod("load", Class.class, String.class).invoke(null, IMRNPackageBuilder.class, "");
            for (IMRNPackageBuilder b : builders) {
                packages.addAll(b.getReactPackages());
            }
        } catch (Exception e) {
            throw new IllegalStateException("MRN packages not loadable", e);
        }
        return packages;
    }

    /** A JS instance for a page uri, with the SDK's own MSI module beside the host's packages; kept by MrnEngineManager. */
    public static MRNEngineInstance createInstance(Uri uri) {
        if (application == null) {
            throw new IllegalStateException("MRN not initialized");
        }
        List<ReactPackage> packages = loadPackages();
        packages.add(new MRNMsiModule.Package());
        MRNEngineInstance engine = new MRNEngineInstance(new ReactInstanceManager(application, packages), MRNBundle.fromUri(uri));
        MrnEngineManager.getInstance().add(engine);
        return engine;
    }
}
