// Stand-in for the MSI (unified container API) SDK: a container's file folders.
package com.meituan.msi.provider;

public interface ContainerFileProvider extends DataProvider {
}
