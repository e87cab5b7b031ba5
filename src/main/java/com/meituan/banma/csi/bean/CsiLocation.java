/*
 * Plain location record with no logic; the two-argument constructor sets only latitude and
 * longitude, leaving speed, the accuracies, altitude and time at 0 and provider null.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * CSI 对外的定位信息（经纬度、速度、精度、海拔、来源与时间）
 */
public class CsiLocation extends BaseBean {
    public double latitude;
    public double longitude;
    public double speed;
    public double accuracy;
    public double altitude;
    public double horizontalAccuracy;
    public double verticalAccuracy;
    public String provider;
    public long time;

    public CsiLocation() {
    }

    public CsiLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
