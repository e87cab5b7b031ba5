/*
 * Carries the result of a Wi-Fi scan as an integer code plus a list of per-network entries; the
 * list is never created here, so it is null until something assigns it.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class WifiScanInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public ArrayList<WifiInfo> wifiList;

    /**
     * One scanned network: identifiers, capabilities text, frequency, level and a long timestamp,
     * all public and unvalidated.
     */
    public static class WifiInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String BSSID;
        public String SSID;
        public String capabilities;
        public int frequency;
        public int level;
        public long timestamp;
    }
}
