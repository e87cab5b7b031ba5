/*
 * Plain holder for the settings that VideoEncoder.start reads: colour format, bitrate, frame rate,
 * frame width and height, MP4 output path, and whether constant bitrate mode is requested.
 */
package com.meituan.banma.matrix.record.config;

public class EncodeConfig {
    public int colorFormat;
    public int bitrate;
    public int frameRate;
    public int width;
    public int height;
    public String outputPath;
    public boolean constantBitrate;

    public EncodeConfig(int colorFormat, int bitrate, int frameRate, int width, int height,
                        String outputPath, boolean constantBitrate) {
        this.colorFormat = colorFormat;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.outputPath = outputPath;
        this.constantBitrate = constantBitrate;
    }
}
