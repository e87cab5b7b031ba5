/*
 * Stores a resident place as latitude, longitude and name, whether it is set (0 or 1), and a
 * radius in metres.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ResidentSettingData extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public double residentPlaceLat;
    public double residentPlaceLng;
    public String residentPlaceName;
    public int residentPlaceIsSet;//0:未设置 1:设置成功
    public int residentRadius;//半径，单位:m
}
