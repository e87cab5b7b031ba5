/*
 * Describes one Bluetooth beacon attached to a POI and decides whether it can be used. isValid
 * checks a single beacon's fields, and isValidList reports whether a list holds at least one
 * beacon that passes.
 */
package com.meituan.banma.matrix.waybill.data;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class BeaconInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long poiId;
    public String bluetoothMac;
    public int deviceType;
    public String deviceName;
    public String token;
    public String snId;
    public String version;
    public String bluetoothName;
    public int state;
    public String currentTag;

    public boolean isValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method, PatchProxy runs it, and its result replaces
        // the checks below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11395040)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11395040)).booleanValue();
        }
        if (this.poiId <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(this.bluetoothMac)) {
            return false;
        }
        // A positive deviceType also needs a non-empty token. For example, deviceType 2 with an
        // empty token fails, while deviceType 0 passes without a token.
        if (this.deviceType <= 0 || !TextUtils.isEmpty(this.token)) {
            return true;
        }
        return false;
    }

    public static boolean isValidList(List<BeaconInfo> beaconInfoList) {
        Object[] objArr = {beaconInfoList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7576071)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7576071)).booleanValue();
        }
        // A null or empty list is invalid. Otherwise one valid entry is enough, and the loop stops
        // at the first one it finds.
        if (beaconInfoList == null || beaconInfoList.size() == 0) {
            return false;
        }
        for (BeaconInfo beaconInfo : beaconInfoList) {
            if (beaconInfo.isValid()) {
                return true;
            }
        }
        return false;
    }
}
