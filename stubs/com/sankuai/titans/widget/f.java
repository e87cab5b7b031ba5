// Stand-in for the Titans media picker widget (com.sankuai.titans.widget, shipped with shrunk names): the picker's
// configuration (media type, count, duration bounds, sources, scene token, size limit, callback).
package com.sankuai.titans.widget;

public class f {
    public String mediaType = "all";
    public int count = 9;
    public int minDuration;
    public int maxDuration;
    public String[] sources;
    public String sceneToken;
    public long maxFileSize;
    public b callback;

    /** minimum video duration, seconds */
    public f a(int minDuration) {
        this.minDuration = minDuration;
        return this;
    }

    /** maximum file size, bytes */
    public f a(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    /** media type: image, video or all */
    public f a(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public f a(b callback) {
        this.callback = callback;
        return this;
    }

    /** how many items may be chosen */
    public f b(int count) {
        this.count = count;
        return this;
    }

    public f b(String sceneToken) {
        this.sceneToken = sceneToken;
        return this;
    }

    public f b(String[] sources) {
        this.sources = sources;
        return this;
    }

    /** maximum video duration, seconds */
    public f c(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }
}
