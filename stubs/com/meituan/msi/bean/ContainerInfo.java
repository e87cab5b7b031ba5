// Stand-in for the MSI (unified container API) SDK: which container a call comes from (its engine type,
// e.g. "mmp"/"mrn", and its id, e.g. the bundle name), with extra values a container adds (a(key, value), a()).
package com.meituan.msi.bean;

import java.util.HashMap;
import java.util.Map;

public class ContainerInfo {
    public String version;
    public String engineType;
    public String containerId;
    private final Map<String, Object> extras = new HashMap<>();

    public ContainerInfo(String version, String engineType, String containerId) {
        this.version = version;
        this.engineType = engineType;
        this.containerId = containerId;
    }

    public void a(String key, Object value) {
        extras.put(key, value);
    }

    public Map<String, Object> a() {
        return extras;
    }
}
