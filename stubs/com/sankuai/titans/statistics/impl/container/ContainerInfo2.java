// Stand-in for the Titans statistics SDK's container-info record
// (com.sankuai.titans.statistics.impl.container.ContainerInfo2): the container version and the config key
// it reports on.
package com.sankuai.titans.statistics.impl.container;

public class ContainerInfo2 {

    public final String version;
    public final String tag;

    private ContainerInfo2(String version, String tag) {
        this.version = version;
        this.tag = tag;
    }

    public static ContainerInfo2 create(String version, String tag) {
        return new ContainerInfo2(version, tag);
    }

    public static ContainerInfo2 create(String tag) {
        return new ContainerInfo2(null, tag);
    }

    @Override
    public String toString() {
        return "ContainerInfo{version=" + version + ", tag=" + tag + "}";
    }
}
