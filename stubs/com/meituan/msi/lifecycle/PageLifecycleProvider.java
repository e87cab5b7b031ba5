// Stand-in for the MSI (unified container API) SDK: a component that follows its page's lifecycle.
package com.meituan.msi.lifecycle;

public interface PageLifecycleProvider {
    BasePageLifecycleCallback getPageLifecycleCallback();
}
