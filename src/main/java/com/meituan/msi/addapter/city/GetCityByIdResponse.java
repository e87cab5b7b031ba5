/*
 * Holds the result of a city lookup as plain public fields: the city's identifier, name, pinyin
 * spelling, group, latitude and longitude, open and overseas flags, time zone offset and division
 * string.
 */
package com.meituan.msi.addapter.city;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetCityByIdResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 城市id
     */
    public int id;

    /**
     * 城市名
     */
    public String name;

    /**
     * 城市名拼音
     */
    public String pinyin;

    /**
     * 城市所在分组
     */
    public String rank;

    /**
     * 城市纬度
     */
    public double latitude;

    /**
     * 城市经度
     */
    public double longitude;

    /**
     * 是否开通
     */
    public boolean isOpen;

    /**
     * 是否为海外城市
     */
    public boolean isOversea;

    /**
     * 时区
     */
    public String destinationOffset;

    /**
     * 分组
     */
    public String divisionStr;
}
