/*
 * Serves the MSI API bmFetch. It builds a URL from the request's base URL, path and non-null query
 * parameters, and it passes the body only for POST. It then hands method, headers and the three
 * flags to the shared Retrofit-based NetRequestManager. Server-side failures come back to the
 * caller as a normal response carrying code, msg and data. Transport errors and exceptions thrown
 * while preparing the request are reported through the MSI error callbacks.
 */
package com.meituan.banma.terminator.msi.network;

import android.net.Uri;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.engine.BanmaNetError;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.banma.base.net.support.NetCallback;
import com.meituan.banma.base.net.support.NetRequestManager;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class BmFetchImpl implements IMsiCustomApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "bmFetch", request = BmFetchApiRequest.class, response = BaseBanmaResponse.class, scope = "banma")
    public void msiBmFetch(BmFetchApiRequest bmFetchApiRequest, MsiContext msiContext) {
        Object[] args = {bmFetchApiRequest, msiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9609377)) {
            PatchProxy.accessDispatch(args, this, redirect, 9609377);
            return;
        }
        Logger2.debug("BmFetchImpl", "bmFetch, param: " + bmFetchApiRequest.toString());
        try {
            String method = bmFetchApiRequest.method;
            Map<String, String> headers = bmFetchApiRequest.headers;
            // Plain concatenation with no separator added, so any slash between base and path must
            // already be in one of them.
            String url = bmFetchApiRequest.baseUrl + bmFetchApiRequest.path;
            Map<String, String> urlParams = bmFetchApiRequest.urlParams;
            if (urlParams != null && !urlParams.isEmpty()) {
                Uri.Builder buildUpon = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                    String key = entry.getKey();
                    // Entries with a null value are skipped. For example, {a:"1", b:null} appends
                    // only a=1, and appendQueryParameter encodes the key and value.
                    String value = urlParams.get(key);
                    if (value != null) {
                        buildUpon.appendQueryParameter(key, value);
                    }
                }
                url = buildUpon.build().toString();
            }
            // The comparison is case-sensitive, so "post" or "GET" sends a null body even when the
            // request carries one.
            Map<String, String> body = "POST".equals(method) ? bmFetchApiRequest.body : null;
            boolean addQueryCommonParams = bmFetchApiRequest.addQueryCommonParams;
            boolean addBodyCommonParams = bmFetchApiRequest.addBodyCommonParams;
            boolean addSignature = bmFetchApiRequest.addSignature;
            NetCallback netCallback = new NetCallback() {
                @Override
                public void onFailure(int code, String msg, String data) {
                    // A server-level failure is delivered through onSuccess, so the caller sees it
                    // as an ordinary response and must inspect code itself.
                    BaseBanmaResponse baseBanmaResponse = new BaseBanmaResponse();
                    baseBanmaResponse.code = code;
                    baseBanmaResponse.msg = msg;
                    baseBanmaResponse.data = data;
                    msiContext.onSuccess(baseBanmaResponse);
                }

                @Override
                public void onError(BanmaNetError banmaNetError) {
                    // Network-level errors become an MSI error with status 500, and the ApiError
                    // wraps the network error's own code.
                    msiContext.onError(500, banmaNetError.msg, new ApiError(2, banmaNetError.code));
                }
            };
            NetRequestManager.initRetrofits().request(method, url, headers, body, addQueryCommonParams, addBodyCommonParams, addSignature, 0, netCallback);
        } catch (Exception e) {
            msiContext.onError(500, "发生错误，请稍后重试～");
            Logger2.error("BmFetchImpl", e);
        }
    }
}
