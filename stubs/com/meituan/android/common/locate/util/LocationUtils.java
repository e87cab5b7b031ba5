// Stand-in for the vendor locate SDK's LocationUtils: holds the caller's channel, uuid and user id.
package com.meituan.android.common.locate.util;

public class LocationUtils {
    public enum CHANNEL { MEITUAN }

    private static CHANNEL channel;
    private static String uuid;
    private static String userid;

    public static void setChannel(CHANNEL newChannel) {
        channel = newChannel;
    }

    public static void setUuid(String id) {
        uuid = id;
    }

    public static void setUserid(String id) {
        userid = id;
    }

    public static String getUuid() {
        return uuid;
    }
}
