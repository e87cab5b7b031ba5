package com.meituan.banma.matrix.record.config;

/**
 * Recording quality settings: disabled by default, with 6 frames per second and a bitrate of 1536
 * × 3000 = 4,608,000 bits per second.
 */
public class RecordQualityConfig extends EncodeConfigBase {
    public boolean enabled;
    public int frameRate = 6;
    public int bitrate = 1536 * 3000;
    public String profile;

    public RecordQualityConfig() {
        super();
        super.level = 1;
        enabled = false;
        frameRate = 6;
        bitrate = 1536 * 3000;
    }

    /**
     * Same defaults as the no-argument constructor, but with the level given by the caller instead
     * of 1.
     */
    public RecordQualityConfig(int level) {
        super();
        enabled = false;
        frameRate = 6;
        bitrate = 1536 * 3000;
        super.level = level;
    }
}
