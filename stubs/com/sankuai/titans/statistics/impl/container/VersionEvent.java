// Stand-in for the Titans statistics SDK's version event
// (com.sankuai.titans.statistics.impl.container.VersionEvent): the container version in use.
package com.sankuai.titans.statistics.impl.container;

public class VersionEvent {

    public final String version;

    private VersionEvent(String version) {
        this.version = version;
    }

    public static VersionEvent create(String version) {
        return new VersionEvent(version);
    }

    @Override
    public String toString() {
        return "VersionEvent{version=" + version + "}";
    }
}
