/*
 * Bean recording a store arrival: its timestamp, whether it was manual or automatic, and which
 * fencing algorithm judged it.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class IotInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long arrivalTime; //到店时间
    public int isAutoArrival; //到店方式，0：手动到店 1：自动到店
    public int judgeWay; //到店算法，1:地理围栏算法 2：电子围栏算法
}
