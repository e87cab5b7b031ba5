// Stand-in for the MSI (unified container API) SDK: the host container's bundle, which the portal hands to each
// call's MsiContext as its ContainerInfo.
package com.meituan.msi.provider;

import com.meituan.msi.bean.ContainerInfo;

public interface BundleProvider {
    ContainerInfo getContainerInfo();
}
