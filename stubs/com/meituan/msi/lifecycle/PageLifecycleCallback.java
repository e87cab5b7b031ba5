// Stand-in for the MSI (unified container API) SDK: the page lifecycle callback taking the runtime's
// PageLifecycleEvent; the base class's resume and pause steps come here.
package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.PageLifecycleData;
import com.meituan.msi.bean.PageLifecycleEvent;

public class PageLifecycleCallback extends BasePageLifecycleCallback {
    public void onPageResume(int requestCode, PageLifecycleEvent event) {
    }

    public void onPagePause(int requestCode, PageLifecycleEvent event) {
    }

    @Override
    public void onPageResume(int requestCode, PageLifecycleData data) {
        onPageResume(requestCode, data instanceof PageLifecycleEvent ? (PageLifecycleEvent) data : new PageLifecycleEvent());
    }

    @Override
    public void onPagePause(int requestCode, PageLifecycleData data) {
        onPagePause(requestCode, data instanceof PageLifecycleEvent ? (PageLifecycleEvent) data : new PageLifecycleEvent());
    }
}
