// Stand-in for the Peacock video template SDK (com.dianping.video.template.model.TrackModel): one segment of a
// template track, holding its material, its key and its duration (ms).
package com.dianping.video.template.model;

public class TrackModel<M> {
    private String key;
    private int duration;
    private M material;

    public M getMaterial() {
        return material;
    }

    public String getKey() {
        return key;
    }

    public int getDuration() {
        return duration;
    }
}
