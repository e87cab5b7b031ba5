package com.meituan.banma.im_bz.service.msi.getallatmeinfolist;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.csi.bean.IMAtMeInfo;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.imui.controller.group.bean.AtMeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * MSI "imbz_getAllAtMeInfoList": the group messages that mention the rider (group id, sender uid and name).
 */
public class GetAllAtMeInfoList implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getAllAtMeInfoList", scope = "banma", response = Response.class)
    public void msiGetAllAtMeInfoList(final MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 9106527)) {
            PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 9106527);
            return;
        }
        if (!ImBzPresenter.getInstance().isEnabled()) {
            msiContext.onError(500, "IM未开启");
            return;
        }
        ImSdkDelegate.getInstance().queryAtMeInfo(new Callback<List<AtMeInfo>>() {
            @Override
            public void onSuccess(List<AtMeInfo> list) {
                Response response = new Response();
                response.atMeInfoList = new ArrayList<>();
                if (list != null) {
                    for (AtMeInfo info : list) {
                        response.atMeInfoList.add(new IMAtMeInfo(info.chatId, info.fromUid, info.fromName));
                    }
                }
                msiContext.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger2.info("GetAllAtMeInfoList", "queryAtMeInfo failed: " + code + ", " + message);
                msiContext.onError(code, message);
            }
        });
    }

    @MsiSupport
    public static class Response extends BaseBean {
        public List<IMAtMeInfo> atMeInfoList;
    }
}
