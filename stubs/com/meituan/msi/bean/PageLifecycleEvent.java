// Stand-in for the MSI (unified container API) SDK: a page lifecycle step as the runtime sends it.
package com.meituan.msi.bean;

public class PageLifecycleEvent extends PageLifecycleData {
}
