/*
 * Holds one parsed beacon advertisement, filled by BeaconParser.parseAdvertisingInfo from the
 * manufacturer-specific data field. Its identity is the device name, randomMac and randomNum:
 * equals and hashCode use exactly these three, so instances can act as hash keys no matter their
 * fingerprint or tag. toString prints all five fields for logging.
 */
package com.meituan.banma.matrix.beacon.parser;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

@Keep
public class BeaconAdvertisingInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor does not set this field, so it stays null until a caller assigns it; equals
     * and hashCode ignore it.
     */
    public String currentTag;
    public String deviceName;
    public String fingerPrintOfAdvert;
    public String randomMac;
    public String randomNum;

    /**
     * BeaconParser passes in the hex of manufacturer bytes 2 to 7 as randomMac (6 bytes), byte 16
     * as randomNum (1 byte) and bytes 8 to 15 as the fingerprint (8 bytes).
     */
    public BeaconAdvertisingInfo(String deviceName, String randomMac, String randomNum, String fingerPrintOfAdvert) {
        Object[] objArr = {deviceName, randomMac, randomNum, fingerPrintOfAdvert};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10553385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10553385);
            return;
        }
        this.deviceName = deviceName;
        this.randomMac = randomMac;
        this.randomNum = randomNum;
        this.fingerPrintOfAdvert = fingerPrintOfAdvert;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12168958)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12168958)).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof BeaconAdvertisingInfo)) {
                return false;
            }
            BeaconAdvertisingInfo beaconAdvertisingInfo = (BeaconAdvertisingInfo) obj;
            // fingerPrintOfAdvert is left out, so two advertisements that differ only in
            // fingerprint compare equal; Objects.equals treats two nulls as equal.
            return Objects.equals(this.deviceName, beaconAdvertisingInfo.deviceName) && Objects.equals(this.randomMac, beaconAdvertisingInfo.randomMac) && Objects.equals(this.randomNum, beaconAdvertisingInfo.randomNum);
        }
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4198157)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4198157)).intValue();
        }
        // Hashes the same three fields that equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(new Object[]{this.deviceName, this.randomMac, this.randomNum});
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 861578)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 861578);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BeaconAdvertisingInfo{deviceName='");
        sb.append(this.deviceName);
        sb.append('\'');
        sb.append(", randomMac='");
        sb.append(this.randomMac);
        sb.append('\'');
        sb.append(", randomNum='");
        sb.append(this.randomNum);
        sb.append('\'');
        sb.append(", fingerPrintOfAdvert='");
        sb.append(this.fingerPrintOfAdvert);
        sb.append('\'');
        sb.append(", currentTag='");
        sb.append(this.currentTag);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
