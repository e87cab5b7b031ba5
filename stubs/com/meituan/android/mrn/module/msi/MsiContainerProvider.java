// Stand-in for the MRN SDK (com.meituan.android.mrn.module.msi.MsiContainerProvider): tells MSI which container
// (engine type and bundle) its calls come from.
package com.meituan.android.mrn.module.msi;

import com.meituan.msi.bean.ContainerInfo;

public interface MsiContainerProvider {
    ContainerInfo getContainerInfo();
}
