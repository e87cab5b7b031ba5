/*
 * Serves the MSI custom API bmGetCommonParams in the banma scope. It answers each call with a new
 * map that the network layer's HTTP config fills, first with signed parameters and then with
 * common parameters, all in the same map.
 */
package com.meituan.banma.terminator.msi.commonparams;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class GetBmCommonParamsImpl implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "bmGetCommonParams", response = BmGetCommonParamsApiResponse.class, scope = "banma")
    public void msiGetBmCommonParams(MsiContext msiContext) {
        Object[] args = {msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is registered for this method id, the patch runs in place of the body and
        // the method returns at once.
        if (PatchProxy.isSupport(args, this, redirect, 11143185)) {
            PatchProxy.accessDispatch(args, this, redirect, 11143185);
            return;
        }
        BmGetCommonParamsApiResponse bmGetCommonParamsApiResponse = new BmGetCommonParamsApiResponse();
        bmGetCommonParamsApiResponse.commonParams = new HashMap();
        // The map starts empty, and both calls write into it, so the response holds the union of
        // what each call adds.
        BanmaNetManager.getHttpConfig().addSignedParams(bmGetCommonParamsApiResponse.commonParams, "");
        BanmaNetManager.getHttpConfig().addCommonParams(bmGetCommonParamsApiResponse.commonParams);
        // The reply is sent synchronously on the calling thread; there is no error branch, so an
        // exception from the config calls leaves this method uncaught.
        msiContext.onSuccess(bmGetCommonParamsApiResponse);
    }

    @MsiSupport
    class BmGetCommonParamsApiResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, String> commonParams;

        public BmGetCommonParamsApiResponse() {
        }
    }
}
