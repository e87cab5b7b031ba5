/*
 * Holds one scanned device's name, MAC, raw advertising bytes, advertising text and RSSI.
 * BleCollectBean sorts devices by rssi and joins name, rssi and advData for upload. The
 * constructor keeps the rawData array passed in as is.
 */
package com.meituan.banma.matrix.collect.ble;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BleDevice {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String mac;
    public byte[] rawData;
    public String advData;
    public int rssi;

    public BleDevice(String name, String mac, byte[] rawData, String advData, int rssi) {
        if (PatchProxy.isSupport(new Object[]{name, mac, rawData, advData, rssi}, this, changeQuickRedirect, 14853016)) {
            PatchProxy.accessDispatch(new Object[]{name, mac, rawData, advData, rssi}, this, changeQuickRedirect, 14853016);
            return;
        }
        this.name = name;
        this.mac = mac;
        this.rawData = rawData;
        this.advData = advData;
        this.rssi = rssi;
    }
}
