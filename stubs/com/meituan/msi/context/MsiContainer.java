// Stand-in for the MSI (unified container API) SDK: the container a call comes from.
package com.meituan.msi.context;

public class MsiContainer {
    private final ContainerContext containerContext = new ContainerContext();

    public ContainerContext getContainerContext() {
        return containerContext;
    }
}
