/*
 * Serves bmWaybillArriveUserLongTime by replying asynchronously with a response whose arrived flag
 * is false. The entry method checks PatchProxy, then posts an ArriveLongTimeTask to the main
 * handler. The task calls the static runArriveUserLongTime, which reaches the private
 * respondNotArrived on the same instance to send onSuccess.
 */
package com.meituan.banma.terminator.msi.waybill;

import com.meituan.banma.base.common.ThreadUtils;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BmWaybillArriveUserLongTimeImpl implements IMsiCustomApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "bmWaybillArriveUserLongTime", scope = "banma",
            request = WaybillArriveUserLongTimeApiRequest.class,
            response = WaybillArriveUserLongTimeApiResponse.class)
    public void msiBmWaybillArriveUserLongTime(WaybillArriveUserLongTimeApiRequest waybillArriveUserLongTimeApiRequest,
                                               MsiCallback msiCallback) {
        if (PatchProxy.isSupport(new Object[]{waybillArriveUserLongTimeApiRequest, msiCallback}, this,
                changeQuickRedirect, 5486191)) {
            PatchProxy.accessDispatch(new Object[]{waybillArriveUserLongTimeApiRequest, msiCallback}, this,
                    changeQuickRedirect, 5486191);
            return;
        }
        // The reply is never sent inside this call; msiCallback is answered only once the main
        // looper runs the task.
        ThreadUtils.getMainHandler().post(new ArriveLongTimeTask(this, msiCallback));
    }

    // 请求参数不参与判断，始终返回未超长送达
    private void respondNotArrived(MsiCallback msiCallback) {
        if (PatchProxy.isSupport(new Object[]{msiCallback}, this, changeQuickRedirect, 15422779)) {
            PatchProxy.accessDispatch(new Object[]{msiCallback}, this, changeQuickRedirect, 15422779);
            return;
        }

        WaybillArriveUserLongTimeApiResponse response = new WaybillArriveUserLongTimeApiResponse();
        response.arrived = false;
        msiCallback.onSuccess(response);
    }

    /**
     * Static bridge that lets ArriveLongTimeTask reach the private respondNotArrived.
     */
    public static void runArriveUserLongTime(BmWaybillArriveUserLongTimeImpl impl, MsiCallback callback) {
        impl.respondNotArrived(callback);
    }

    /**
     * Both nested types are inner classes annotated for MSI and named as the response and request
     * types in the MsiApiMethod annotation above; their public fields form the payload.
     */
    @MsiSupport
    class WaybillArriveUserLongTimeApiResponse {
        public boolean arrived;

        public WaybillArriveUserLongTimeApiResponse() {}
    }

    @MsiSupport
    class WaybillArriveUserLongTimeApiRequest {
        public String waybillId;

        public WaybillArriveUserLongTimeApiRequest() {}
    }
}
