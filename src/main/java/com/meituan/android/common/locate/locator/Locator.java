package com.meituan.android.common.locate.locator;

import android.location.Location;

import com.meituan.android.common.locate.provider.GpsInfo;

/**
 * Callbacks a locator receives for passive requests, GPS info, locations and release.
 */
public interface Locator {

    /**
     * 被动定位时调用方法
     */
    void onPassiveRequest();


    /**
     * 释放
     */
    void release();


    /**
     * 接收Gps 信息
     *
     * @param gpsInfo
     */
    void onGpsInfo(GpsInfo gpsInfo);


    /**
     * @param location 定位结果
     */
    void onLocation(Location location);

}
