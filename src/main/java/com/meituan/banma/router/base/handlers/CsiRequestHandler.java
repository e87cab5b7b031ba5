/*
 * Route handler that forwards a CsiRequest carried in protocol data to the CSI service. The jump
 * callback is answered at once, with success carrying the request's string form, before the
 * service replies. The service's own outcome is written only to the debug log and never reaches
 * the caller. getTargetType reports CsiRequest as the data type this handler accepts.
 */
package com.meituan.banma.router.base.handlers;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.base.common.utils.WrappedException;
import com.meituan.banma.csi.CsiServiceHelper;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.csi.base.ResponseCallback;
import com.meituan.banma.router.base.JumpCallback;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CsiRequestHandler implements RouteHandler<CsiRequest> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(Context context, ProtocolDataBean<CsiRequest> customerBean, JumpCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, customerBean, callback}, this, changeQuickRedirect, 6534388)) {
            PatchProxy.accessDispatch(new Object[]{context, customerBean, callback}, this, changeQuickRedirect, 6534388);
        } else if (customerBean == null || customerBean.getData() == null) {
            // A missing bean or payload fails with code 400 and no request is sent; callback is
            // used without a null check.
            callback.onError("缺少关键参数", 400);
        } else {
            CsiRequest request = customerBean.getData();
            // Success is reported before sendRequest, so the caller sees success even if the
            // service later fails.
            callback.onSuccess(request.toString());
            // Final copy so the anonymous callback below can capture the request for its log
            // lines.
            final CsiRequest csiRequest = request;
            CsiServiceHelper.sendRequest(request, new ResponseCallback() {
                @Override
                public void onSuccess(@Nullable Object data) {
                    // Stays empty when data is null or serialisation throws.
                    String dataStr = "";
                    if (data != null) {
                        try {
                            dataStr = JsonUtils.toJson(data);
                        } catch (WrappedException e) {
                        }
                    }
                    Logger2.debug("DynCsiHandler", csiRequest.name + " onSuccess! data=" + dataStr);
                }

                @Override
                public void onFailure(CsiError csiError) {
                    // Failures are only logged here; nothing is passed back to the jump callback.
                    Logger2.debug("DynCsiHandler", csiRequest.name + " onFail! error=" + csiError);
                }
            });
        }
    }

    @Override
    public Class<?> getTargetType() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 369549) ? (Class) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 369549) : CsiRequest.class;
    }
}
