/*
 * Outcome of checking a waybill over Bluetooth or Wi-Fi: the check type, the waybill id as a
 * string, and a validity code whose negative values mark failures.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class IoTJudgeResult extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断类型，0：蓝牙，1：wifi
     */
    public int judgeType;

    /**
     * 可能的运单id
     */
    public String waybillId;

    /**
     * 是否有效，1：有效，0：无效，-1：无此waybillId，-2：其它异常
     */
    public int valid;

}
