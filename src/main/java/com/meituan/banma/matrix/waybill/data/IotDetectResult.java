/*
 * Plain holder for the latest detection outcome: the last raw and last valid results with their
 * times, the first arrival time, an arrived flag and a judge type. It also defines integer codes
 * TYPE_GPS through TYPE_CLIENT_LAYER_MIX (0 to 7) and TYPE_WITHOUT_GPS (100).
 */
package com.meituan.banma.matrix.waybill.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class IotDetectResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_GPS = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_BLE = 2;
    public static final int TYPE_POLYGON = 3;
    public static final int TYPE_CLIENT_LAYER = 4;
    public static final int TYPE_DELIVERED_DETECT = 5;
    public static final int TYPE_FORGET = 6;
    public static final int TYPE_CLIENT_LAYER_MIX = 7;
    public static final int TYPE_WITHOUT_GPS = 100;
    public int lastDetectResult;
    public int lastValidResult;
    public long lastDetectResultTime;
    public long lastValidResultTime;
    public long firstArriveTime;
    public boolean hasArrived;
    public int judgeType;
}
