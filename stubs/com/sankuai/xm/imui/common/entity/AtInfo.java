// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: an @ mention put into the input.
package com.sankuai.xm.imui.common.entity;

public class AtInfo {
    public final long[] uids;
    public final String name;

    public AtInfo(long[] uids, String name) {
        this.uids = uids;
        this.name = name;
    }
}
