/*
 * Bean carrying a waybill's income breakdown: per-waybill income and income after discount,
 * activity awards, an audit title with its messages, payment strings, and display flags.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IncomeDetailTable extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<ActivityAwardBean> activityAward;//运单完成奖励
    public List<String> auditMsgDetails;//校准审核信息列表
    public String auditTitle; //审核校准信息标题
    public double billIncome;//当前运单的收入
    public String bizPayment;
    public String instruction;//运单转账提示信息
    /**
     * Stored as an int rather than a boolean, unlike isOffLinePay below.
     */
    public int hideTotalIncome;//隐藏总收入
    public String platformOnlinePayment;
    public boolean isOffLinePay;//是否线下支付  true:线下支付
    public String prePayAmount;
    //单笔优惠后收益
    public double preferenceBillIncome;
    public String totalIncomeValue;//总收益
}
