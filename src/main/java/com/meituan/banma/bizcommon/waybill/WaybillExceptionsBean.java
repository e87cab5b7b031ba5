/*
 * Wraps a list of reported exceptions. Each WaybillExceptionBean holds reason text and keys,
 * remarks, image and flow lists, receiver coordinates and a nested ReportEvaluateResult.
 * WaybillBean reuses the nested type for waybillReportExceptionList.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaybillExceptionsBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<WaybillExceptionBean> waybillReportExeptionList;

    /**
     * Declares Serializable itself, and its two list fields are typed as the concrete ArrayList,
     * which implements Serializable.
     */
    public static class WaybillExceptionBean extends BaseBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String abnormalReason;
        public int abnormalReasonKey;
        public String address;
        public String exceptionItemRemark;
        public int exceptionLogicChoose;
        public ArrayList<String> flowDescription;
        public ArrayList<String> imageUrls;
        public ReportEvaluateResult merchantSlowMealEvaluateResult;
        public int modifySource;
        public double receiverLat;
        public double receiverLng;
        public boolean recipientAddressChanged;
        public int satisfy;
        public int status;
        public String title;
    }
}
