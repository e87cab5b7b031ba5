// Stand-in for the Meituan time SDK's SntpClock (NTP-synced clock), written from the app's calls.
// No time server is asked here: the device clock is the synced clock.
package com.meituan.android.time;

public class SntpClock {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
