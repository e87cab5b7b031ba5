// Stand-in for the MSI (unified container API) SDK: which container a call comes from (its engine type,
// e.g. "mmp"/"mrn", and its id, e.g. the bundle name).
package com.meituan.msi.bean;

public class ContainerInfo {
    public String version;
    public String engineType;
    public String containerId;

    public ContainerInfo(String version, String engineType, String containerId) {
        this.version = version;
        this.engineType = engineType;
        this.containerId = containerId;
    }
}
