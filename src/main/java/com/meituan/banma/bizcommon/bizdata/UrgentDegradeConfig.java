/*
 * Plain data holder for the urgent-order settings carried in BizClientConfig.urgentDegrade: a time
 * window, display texts, an award key and a switch degrading the payable-amount display.
 */
package com.meituan.banma.bizcommon.bizdata;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 加急配置信息实体信息
 */

public class UrgentDegradeConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long startTime;             //加急单-开始时间
    public long endTime;               //加急单-结束时间
    public String tagContent;          //标签
    public String deliveryDetailContent;   //送达后详情内容
    public String finishDetailContent; //订单完成详情内容
    public String awardKey;
    public int shouldPayedDegrade;     //应支付金额展示降级开关
}
