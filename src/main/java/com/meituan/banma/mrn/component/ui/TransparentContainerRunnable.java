/*
 * Captures a transparent container and a root view so that, when run later, it calls the
 * container's static showRootView with both.
 */
package com.meituan.banma.mrn.component.ui;

import com.facebook.react.MRNRootView;

public class TransparentContainerRunnable implements Runnable {
    public final BmMrnTransparentContainer container;
    public final MRNRootView rootView;

    public TransparentContainerRunnable(BmMrnTransparentContainer container, MRNRootView rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        BmMrnTransparentContainer.showRootView(container, rootView);
    }
}
