/*
 * Builds the parameters for opening an order chat. The source code is recorded in the constructor,
 * and the assemble methods add either a waybill lookup request or waybill data already in hand.
 * The two non-remind assemble methods create the lookup parameter only when their string is
 * non-empty and platformId is positive; otherwise imWaybillInfoRequestParam keeps its earlier
 * value. The remind forms turn on isImDialogMode and then either wrap a single id or store the
 * given data directly.
 */
package com.meituan.banma.im_bz.chat.order.beans;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.constants.StartChatSourceCode;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.banma.im_bz.service.msi.openimsession.OpenIMSessionRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class StartOrderChatParams extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StartOrderChatAutoParams autoParams;
    public OpenIMSessionRequest.ChatInfo chatInfo;
    public ImWaybillInfoRequestParam imWaybillInfoRequestParam;
    public boolean isImDialogMode;
    /**
     * Annotated with StartChatSourceCode and assigned only in the constructor.
     */
    @StartChatSourceCode
    public int from;
    public ImWaybillInfo.WaybillData waybillData;

    public StartOrderChatParams(@StartChatSourceCode int from) {
        Object[] objArr = {new Integer(from)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3984070)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3984070);
            return;
        }
        // Starts in non-dialog mode; only the two remind assemble methods set it to true.
        this.isImDialogMode = false;
        this.from = from;
    }

    public void assembleStartOrderChatParam(String poiSeq, int platformId) {
        Object[] objArr = {poiSeq, new Integer(platformId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1987315)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1987315);
            return;
        }
        // Example: poiSeq "123" with platformId 2 yields one id entry with poiSeq in the first
        // slot and an empty second slot; an empty poiSeq or a platformId of 0 leaves the field
        // untouched.
        if (!TextUtils.isEmpty(poiSeq) && platformId > 0) {
            this.imWaybillInfoRequestParam = new ImWaybillInfoRequestParam();
            // Arrays.asList returns a fixed-size list, so later code cannot add ids to this list
            // or remove them from it.
            this.imWaybillInfoRequestParam.ids = Arrays.asList(new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId(poiSeq, "", platformId));
        }
    }

    public void assembleStartOrderChatParam(int platformId, String logisticsOrderId, long platformPoiId, String platformPoiIdStr, int cityId) {
        Object[] objArr = {new Integer(platformId), logisticsOrderId, new Long(platformPoiId), platformPoiIdStr, new Integer(cityId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7597637)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7597637);
            return;
        }
        // Same guard as the two-argument form, but the string fills the second slot and the first
        // is empty. platformPoiId, platformPoiIdStr and cityId are passed through unchecked.
        if (!TextUtils.isEmpty(logisticsOrderId) && platformId > 0) {
            this.imWaybillInfoRequestParam = new ImWaybillInfoRequestParam();
            this.imWaybillInfoRequestParam.ids = Arrays.asList(new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId("", logisticsOrderId, platformId, platformPoiId, platformPoiIdStr, cityId));
        }
    }

    public void assembleRemindStartOrderChatParam(ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId imWaybillInfoRequestParamId) {
        Object[] objArr = {imWaybillInfoRequestParamId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1382056)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1382056);
            return;
        }
        // There is no guard here: whatever id is passed, null included, becomes the single list
        // element, and any earlier request parameter is replaced.
        this.isImDialogMode = true;
        this.imWaybillInfoRequestParam = new ImWaybillInfoRequestParam();
        this.imWaybillInfoRequestParam.ids = Arrays.asList(new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId[]{imWaybillInfoRequestParamId});
    }

    /**
     * Unlike the other methods, this one has no PatchProxy check and builds no request parameter;
     * it stores the data directly and leaves imWaybillInfoRequestParam as it was.
     */
    public void assembleRemindStartOrderChatParam(ImWaybillInfo.WaybillData waybillData) {
        this.isImDialogMode = true;
        this.waybillData = waybillData;
    }
}
