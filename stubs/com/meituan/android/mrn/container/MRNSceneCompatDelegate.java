// Stand-in for the MRN SDK (com.meituan.android.mrn.container.MRNSceneCompatDelegate): the engine side of one container,
// holding its root view and JS instance. It makes the page's MsiApiManager for the page's bundle; the page's MSI
// calls (the MRN MSI module's invokeSync / invokeAsync) go to it.
package com.meituan.android.mrn.container;

import android.net.Uri;

import com.facebook.react.MRNRootView;
import com.meituan.android.mrn.engine.MRNEngineInstance;
import com.meituan.android.mrn.msi.MsiApiManager;

public class MRNSceneCompatDelegate {
    public final Uri uri;
    public final MRNEngineInstance instance;
    public final MRNRootView rootView;

    public MRNSceneCompatDelegate(Uri uri, MRNEngineInstance instance, MRNRootView rootView) {
        this.uri = uri;
        this.instance = instance;
        this.rootView = rootView;
        instance.msiApiManager = new MsiApiManager(instance.mainBundle);
    }
}
