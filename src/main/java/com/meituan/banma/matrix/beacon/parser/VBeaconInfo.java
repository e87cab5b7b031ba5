/*
 * Decoded vBeacon fields, produced and cached by BeaconParser.parseVBeaconInfo.
 */
package com.meituan.banma.matrix.beacon.parser;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class VBeaconInfo {

    public static final String BLE_MATCH_UUID_PREFIX = "2603";
    public static ChangeQuickRedirect changeQuickRedirect;
    public int appId;
    /**
     * Read little-endian from the first 8 decrypted payload bytes.
     */
    public long poiId;
    public String sourcePoiDeviceId;
    public int version;
}
