// Stand-in for MRN's fork of React Native's root view (com.facebook.react.MRNRootView): the view a
// JS page renders into; the engine isn't rebuilt, so it stays an empty frame.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;

public class MRNRootView extends FrameLayout {
    private static int nextTag = 1;
    private final int rootViewTag;

    public MRNRootView(Context context) {
        super(context);
        rootViewTag = nextTag++;
    }

    public int getRootViewTag() {
        return rootViewTag;
    }
}
