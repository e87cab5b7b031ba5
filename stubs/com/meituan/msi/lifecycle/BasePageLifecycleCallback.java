// Stand-in for the MSI (unified container API) SDK: a component's page lifecycle steps (each does nothing
// unless overridden).
package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.PageLifecycleData;

public class BasePageLifecycleCallback {
    public void onPageResume(int requestCode, PageLifecycleData data) {
    }

    public void onPagePause(int requestCode, PageLifecycleData data) {
    }

    public void onPageStop(int requestCode, PageLifecycleData data) {
    }

    public void onPageDestroy(int requestCode, PageLifecycleData data) {
    }
}
