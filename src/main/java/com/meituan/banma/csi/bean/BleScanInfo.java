/*
 * Bean holding a list of BleInfo entries. Each entry has an address, name, rssi, an adv_data
 * string, a bondState and a type.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class BleScanInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not initialized here, so the list is null until assigned.
     */
    public ArrayList<BleInfo> bleList;

    public static class BleInfo extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String address;
        public String name;
        public int rssi;
        public String adv_data;
        public int bondState;
        public int type;
    }
}
