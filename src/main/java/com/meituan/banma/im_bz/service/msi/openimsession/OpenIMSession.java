package com.meituan.banma.im_bz.service.msi.openimsession;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.im_bz.ImBzManager;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.chat.order.beans.StartOrderChatParams;
import com.meituan.banma.im_bz.constants.StartChatSourceCode;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * MSI "imbz_openImSession": opens the order chat of a waybill (and, when the page knows it, its chat) from the
 * current page, through the same chain as the other entries (ImBzManager.startOrderChat).
 */
public class OpenIMSession implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "openImSession", scope = "banma", request = OpenIMSessionRequest.class, response = EmptyResponse.class)
    public void msiOpenImSession(OpenIMSessionRequest request, MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{request, msiContext}, this, changeQuickRedirect, 7310241)) {
            PatchProxy.accessDispatch(new Object[]{request, msiContext}, this, changeQuickRedirect, 7310241);
            return;
        }
        Logger2.info("OpenIMSession", "msiOpenImSession, orderId: " + (request == null ? null : request.orderId));
        if (request == null || TextUtils.isEmpty(request.orderId)) {
            msiContext.onError(400, "orderId为空");
            return;
        }
        if (!ImBzPresenter.getInstance().isEnabled()) {
            msiContext.onError(500, "IM未开启");
            return;
        }
        Activity activity = msiContext.getActivity() != null ? msiContext.getActivity() : CsiInfoHelper.getCurActivity();
        if (activity == null || activity.isFinishing()) {
            msiContext.onError(500, "无可用页面");
            return;
        }
        StartOrderChatParams params = new StartOrderChatParams(StartChatSourceCode.OPEN_IM_SESSION);
        params.assembleStartOrderChatParam(request.orderId, request.imRecipientId);
        params.chatInfo = request.chatInfo;
        ImBzManager.getInstance().startOrderChat(activity, params);
        msiContext.onSuccess(EmptyResponse.INSTANCE);
    }
}
