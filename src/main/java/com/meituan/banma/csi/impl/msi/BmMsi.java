/*
 * Exposes one bridge method, invokeCSI in scope banma, that turns a JSON parameter string into a
 * CSI request, forwards it to the CSI service helper and maps the asynchronous outcome back onto
 * the bridge context. The two annotated nested classes are the wire shapes: the request carries
 * the raw parameter string and the response carries the service's string reply unchanged.
 */
package com.meituan.banma.csi.impl.msi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.csi.utils.CommonUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmMsi implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiSupport
    public static class MsiCsiRequest {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String csiParams;
    }

    @MsiSupport
    public static class MsiCsiResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String response;
    }

    @MsiApiMethod(name = "invokeCSI", request = MsiCsiRequest.class, scope = "banma")
    public void invokeCSI(MsiCsiRequest msiCsiRequest, final MsiContext msiContext) {
        if (PatchProxy.isSupport(new Object[]{msiCsiRequest, msiContext}, this, changeQuickRedirect, 3472161)) {
            PatchProxy.accessDispatch(new Object[]{msiCsiRequest, msiContext}, this, changeQuickRedirect, 3472161);
            return;
        }
        CsiRequest csiRequest = CommonUtils.parseCsiRequest(msiCsiRequest.csiParams);
        // A parameter string that does not parse yields null and is answered with code 500 without
        // reaching the service.
        if (csiRequest == null) {
            msiContext.onError(500, "参数解析错误");
            return;
        }
        // Requests that name no origin are tagged as coming from this bridge; an existing value is
        // kept.
        if (TextUtils.isEmpty(csiRequest.from)) {
            csiRequest.from = "msi";
        }
        CsiServiceHelper.sendStringRequest(csiRequest, new ResponseCallback<String>() {
            @Override
            public void onSuccess(@Nullable String response) {
                MsiCsiResponse msiCsiResponse = new MsiCsiResponse();
                msiCsiResponse.response = response;
                msiContext.onSuccess(msiCsiResponse);
            }

            @Override
            public void onFailure(CsiError csiError) {
                // Every service failure becomes code 501 with one fixed message; the CsiError's
                // own code and text are not passed on.
                msiContext.onError(501, "内部错误");
            }
        });
    }
}
