// Stand-in for the MRN SDK (com.meituan.android.mrn.module.msi.MsiBundleProvider): gives the MSI portal of an MRN
// page its container: engine type "mrn" and the page's bundle name (MrnMsiContainerProvider).
package com.meituan.android.mrn.module.msi;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.provider.BundleProvider;

public class MsiBundleProvider implements BundleProvider {
    private final MRNBundle bundle;

    public MsiBundleProvider(MRNBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public ContainerInfo getContainerInfo() {
        return new MrnMsiContainerProvider(bundle).getContainerInfo();
    }
}
