// Stand-in for the MSI (unified container API) SDK: a container's data (files) a component may use.
package com.meituan.msi.provider;

public interface DataProvider {
}
