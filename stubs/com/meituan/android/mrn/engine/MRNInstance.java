// Stand-in for the MRN SDK (com.meituan.android.mrn.engine.MRNInstance): one JS instance of a page.
package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;

public class MRNInstance {
    private final ReactInstanceManager manager;

    public MRNInstance(ReactInstanceManager manager) {
        this.manager = manager;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return manager;
    }
}
