/*
 * Exposes a helmet IoT data report as a named IoT function: isParamsValid checks the arguments,
 * and execute hands two strings to the HelmetDataReportApi service's helmetIotDataReport call on a
 * background executor. execute returns null at once, so the caller never learns how the report
 * went; success and failure are only written to the log. Each method first asks PatchProxy whether
 * it supports that method, and if so returns the dispatched result instead of running its own
 * body.
 */
package com.meituan.banma.matrix.helmet;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.net.BaseBanmaSubscriber;
import com.meituan.banma.matrix.base.net.DefaultNetConfig;
import com.meituan.banma.matrix.base.net.NetError;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeHelmetIotDataReport extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isParamsValid(Object[] parameters) {
        Object[] objArr = {parameters};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9588521)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9588521)).booleanValue();
        } else if (parameters == null || parameters.length != 2 || !(parameters[0] instanceof String) || !(parameters[1] instanceof String)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object execute(Object[] parameters) throws Exception {
        Object[] objArr = {parameters};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5926725)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5926725);
        }
        // These casts assume the two-String shape that isParamsValid checks; a shorter array or
        // another type would throw here before any request is made.
        final String first = (String) parameters[0];
        final String second = (String) parameters[1];
        // Report asynchronously so the caller is not blocked by the network request
        MatrixExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                DefaultNetConfig.init().createService(HelmetDataReportApi.class).helmetIotDataReport(first, second).subscribe(new BaseBanmaSubscriber<Object>() {
                    @Override
                    public void onFailure(NetError netError) {
                        Logger2.info("NativeHelmetIotDataReport", "helmetIotDataReport() failed,error code:" + netError.code);
                    }

                    @Override
                    public void onSuccess(int resultCode, String resultMsg, Object data) {
                        Logger2.info("NativeHelmetIotDataReport", "helmetIotDataReport code:" + resultCode + ",msg:" + resultMsg);
                    }
                });
            }
        });
        // The request may still be pending when null is returned, and its result never changes
        // this return value.
        return null;
    }

    @Override
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14037466)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14037466);
        }
        return "helmetIotDataReport";
    }
}
