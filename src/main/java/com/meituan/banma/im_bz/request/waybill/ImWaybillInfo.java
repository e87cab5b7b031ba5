/*
 * Response model for the chat waybill query: a list of WaybillData entries, each pairing display
 * text with a CompatibleData record of order, rider, store and recipient details.
 * GetWaybillInfoForImRequest reads logisticsOrderId, platformOrderId and platformId from each
 * record to build its cache key.
 */
package com.meituan.banma.im_bz.request.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ImWaybillInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Can be null or empty when the response held no waybills, so readers check both.
     */
    public List<WaybillData> waybillDataList;

    /**
     * 获取列表中的第一个元素，列表为空时返回 null
     */
    public WaybillData getFirstWaybillData() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15224773)) {
            return (WaybillData) PatchProxy.accessDispatch(args, this, redirect, 15224773);
        } else if (this.waybillDataList == null || this.waybillDataList.isEmpty()) {
            return null;
        } else {
            return this.waybillDataList.get(0);
        }
    }

    public static class WaybillData extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Can be null; such entries are left out of the cache by GetWaybillInfoForImRequest.
         */
        public CompatibleData compatibleData;
        public String displayInfo;
    }

    public static class CompatibleData extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int booked;
        public int businessType;
        public String cityId;
        public String encryptRecipientPhone;
        public long executeJobRiderId;
        public int finishTime;
        public String logisticsOrderId;
        public int orderStatus;
        public String platformEncryptPoiId;
        public int platformId;
        public long platformOrderTime;
        public long platformPoiId;
        public String poiSeq;
        public String recipientAddress;
        public double recipientLat;
        public double recipientLng;
        public String recipientName;
        public String senderName;
        public int status;
        public String platformOrderId;
    }
}
