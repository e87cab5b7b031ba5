// Stand-in for the MSI (unified container API) SDK: what a page lifecycle step tells a component.
package com.meituan.msi.bean;

public class PageLifecycleData {
}
