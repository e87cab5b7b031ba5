// Stand-in for the MRN SDK (com.meituan.android.mrn.container.MRNSceneCompatDelegate): the engine side of one container,
// holding its root view and JS instance.
package com.meituan.android.mrn.container;

import android.net.Uri;

import com.facebook.react.MRNRootView;
import com.meituan.android.mrn.engine.MRNInstance;

public class MRNSceneCompatDelegate {
    public final Uri uri;
    public final MRNInstance instance;
    public final MRNRootView rootView;

    public MRNSceneCompatDelegate(Uri uri, MRNInstance instance, MRNRootView rootView) {
        this.uri = uri;
        this.instance = instance;
        this.rootView = rootView;
    }
}
