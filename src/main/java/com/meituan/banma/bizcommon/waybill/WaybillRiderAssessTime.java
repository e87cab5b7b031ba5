/*
 * Holds a set of int time and cost values for a waybill. Its getters and setters read and write
 * the public fields directly and check nothing.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class WaybillRiderAssessTime extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every value is an int that defaults to 0, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    public int countDownEndTime;
    public int earliestDeliveryTime;
    public int earliestFetchTime;
    public int expectDeliveryCost;
    /**
     * The only field without a getter and setter, so code reaches it through the public field
     * alone.
     */
    public int isProAssessTime;
    public int latestDeliveryTime;
    public int latestFetchTime;

    public int getEarliestDeliveryTime() {
        return this.earliestDeliveryTime;
    }

    public void setEarliestDeliveryTime(int earliestDeliveryTime) {
        this.earliestDeliveryTime = earliestDeliveryTime;
    }

    public int getLatestDeliveryTime() {
        return this.latestDeliveryTime;
    }

    public void setLatestDeliveryTime(int latestDeliveryTime) {
        this.latestDeliveryTime = latestDeliveryTime;
    }

    public int getEarliestFetchTime() {
        return this.earliestFetchTime;
    }

    public void setEarliestFetchTime(int earliestFetchTime) {
        this.earliestFetchTime = earliestFetchTime;
    }

    public int getLatestFetchTime() {
        return this.latestFetchTime;
    }

    public void setLatestFetchTime(int latestFetchTime) {
        this.latestFetchTime = latestFetchTime;
    }

    public int getExpectDeliveryCost() {
        return this.expectDeliveryCost;
    }

    public void setExpectDeliveryCost(int expectDeliveryCost) {
        this.expectDeliveryCost = expectDeliveryCost;
    }

    public int getCountDownEndTime() {
        return this.countDownEndTime;
    }

    public void setCountDownEndTime(int countDownEndTime) {
        this.countDownEndTime = countDownEndTime;
    }
}
