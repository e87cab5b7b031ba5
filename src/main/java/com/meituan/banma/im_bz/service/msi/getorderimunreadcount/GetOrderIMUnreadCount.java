package com.meituan.banma.im_bz.service.msi.getorderimunreadcount;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.common.ImBzWaybillId;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MSI "imbz_getOrderIMUnreadCount": how many order-chat messages of a waybill the rider has not read.
 */
public class GetOrderIMUnreadCount implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getOrderIMUnreadCount", scope = "banma", request = Request.class, response = Response.class)
    public void msiGetOrderIMUnreadCount(Request request, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{request, msiContext}, this, changeQuickRedirect, 5520373)) {
            PatchProxy.accessDispatch(new Object[]{request, msiContext}, this, changeQuickRedirect, 5520373);
            return;
        }
        ImBzWaybillId waybillId = request == null ? null
                : new ImBzWaybillId(request.logisticsOrderId, request.platformOrderId, request.platformId);
        if (waybillId == null || !waybillId.check()) {
            msiContext.onError(400, "运单id无效");
            return;
        }
        Response response = new Response();
        response.unreadCount = ImBzPresenter.getInstance().getOrderChatUnreadCount(waybillId);
        Logger2.info("GetOrderIMUnreadCount", "waybill: " + waybillId.logisticsOrderId + ", unread: " + response.unreadCount);
        msiContext.onSuccess(response);
    }

    /** The waybill: its logistics order id, or its platform order id with the platform id. */
    @MsiSupport
    public static class Request extends BaseBean {
        public String logisticsOrderId;
        public String platformOrderId;
        public int platformId;
    }

    @MsiSupport
    public static class Response extends BaseBean {
        public int unreadCount;
    }
}
