// Stand-in for the MRN SDK (com.meituan.android.mrn.engine.MRNEngineInstance): one JS instance of a page, with
// the bundle it runs and the MSI API manager its container made for that bundle.
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;
import com.meituan.android.mrn.msi.MsiApiManager;

public class MRNEngineInstance {
    private final ReactInstanceManager manager;
    public final MRNBundle mainBundle;
    public final String bundleName;
    public MsiApiManager msiApiManager;

    public MRNEngineInstance(ReactInstanceManager manager, MRNBundle bundle) {
        this.manager = manager;
        this.mainBundle = bundle;
        this.bundleName = bundle == null ? null : bundle.name;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return manager;
    }
}
