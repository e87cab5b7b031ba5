/*
 * Card data for a food cabinet in three parts: skip data for showing the pickup cabinet, pickup
 * and save details, and a save fee. The FeeStatus annotation, kept only in source, marks feeStatus
 * as taking one of its four constants.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FoodCabinetCardInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CabinetSkipData cabinetSkipData;
    public PickUpSaveDetail pickupSaveDetail;
    public SaveFee saveFee;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FeeStatus {
        /**
         * The values run 0 not paid, 1 paid, 2 refund in progress and 3 refunded, so they do not
         * follow declaration order.
         */
        public static final int FEE_STATUS_HAD_PAY = 1;
        public static final int FEE_STATUS_NOT_PAY = 0;
        public static final int FEE_STATUS_REFUNDED = 3;
        public static final int FEE_STATUS_REFUND_IN_PROGRESS = 2;
    }

    public static class CabinetSkipData extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Carries the cabinet skip data as a raw JSON string rather than a parsed object.
         */
        public String pickupCabinetSkipDataJson;
        public int showPickupCabinet;
        public String showPickupCabinetText;
    }

    public static class PickUpSaveDetail extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String address;
        public long cancelTime;
        public String doorNum;
        public String pickupCode;
        public String pickupUrl;
        public long saveTime;
    }

    public static class SaveFee extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String action;
        @FeeStatus
        public int feeStatus;
        public String infoText;
    }
}
