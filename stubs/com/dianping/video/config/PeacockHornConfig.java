// Stand-in for the Peacock video SDK's Horn switches (com.dianping.video.config.PeacockHornConfig): with no
// config server the switches stay off.
package com.dianping.video.config;

public class PeacockHornConfig {

    /** Correct a video's display width by its sample aspect ratio. */
    public static boolean useSampleAspectRatio;
}
