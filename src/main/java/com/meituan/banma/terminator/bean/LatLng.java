/*
 * Plain mutable coordinate pair. The constructor stores latitude, then longitude, without range
 * checks.
 */
package com.meituan.banma.terminator.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 经纬度坐标点
 */
public class LatLng extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
