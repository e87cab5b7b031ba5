/*
 * Describes one beacon device bound to a poi and decides whether it is usable. isValid checks a
 * single entry, and isValidList is true when at least one list entry passes isValid. currentTag
 * and state are carried alongside but play no part in either check.
 */
package com.meituan.banma.matrix.waybill;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class BeaconInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long poiId; // 外卖平台的真实POIID，即userid
    public String bluetoothName; // 真实蓝牙名称
    public String bluetoothMac; // 真实蓝牙MAC
    public String deviceName; // 客户端可展示的设备名称
    public int deviceType;
    public String snId;
    public String token;
    public String version;

    // 以下是客户端上传基本日志使用，Server无意义
    public String currentTag;
    public int state;

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6310911)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6310911);
        }

        // The checks run in order and the first failure returns false. For example, poiId 5 with a
        // MAC and deviceType 0 is valid without a token, but the same entry with deviceType 2 and
        // no token is invalid.
        if (poiId <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(bluetoothMac)) {
            return false;
        }
        // deviceType 大于 0 的设备必须有token
        if (deviceType > 0 && TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    /**
     * The method is static, so PatchProxy receives null in place of an instance.
     */
    public static boolean isValidList(List<BeaconInfo> beaconInfos) {
        if (PatchProxy.isSupport(new Object[]{beaconInfos}, null, changeQuickRedirect, 13471850)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{beaconInfos}, null, changeQuickRedirect, 13471850);
        }

        // A null or empty list gives false. Otherwise the loop stops at the first valid entry, and
        // each element it reaches must be non-null because isValid is called on it.
        if (beaconInfos != null && beaconInfos.size() != 0) {
            boolean hasValidBeaconInfo = false;
            for (BeaconInfo beaconInfo : beaconInfos) {
                if (beaconInfo.isValid()) {
                    hasValidBeaconInfo = true;
                    break;
                }
            }
            return hasValidBeaconInfo;
        }
        return false;
    }
}
