package com.meituan.banma.matrix.waybill.wifi.entity;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * One WiFi of a destination model: its MAC (MD5 hex), its index in the POI vectors and its idf.
 */
@Keep
public class WifiEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mac;
    public int index;
    public double idf;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getIdf() {
        return idf;
    }

    public void setIdf(double idf) {
        this.idf = idf;
    }
}
