/*
 * Request bean for the bmFetch API. The constructor sets the defaults: POST, an empty path, the
 * HTTP config's API URL as the base, and all three common-parameter and signature flags on.
 * BmFetchImpl joins baseUrl and path to build the URL, and it sends body only for POST.
 */
package com.meituan.banma.terminator.msi.network;

import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@MsiSupport
public class BmFetchApiRequest {
    public static final String METHOD_POST = "POST";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only when method equals "POST" exactly. For any other method the request is sent with a
     * null body.
     */
    public Map<String, String> body;
    public boolean addBodyCommonParams;
    public boolean addQueryCommonParams;
    public boolean addSignature;
    public String baseUrl;
    public Map<String, String> headers;
    public String method;
    /**
     * Marked as required for MSI parameter checking, even though the constructor sets it to an
     * empty string.
     */
    @MsiParamChecker(required = true)
    public String path;
    public Map<String, String> urlParams;

    public BmFetchApiRequest() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4340450)) {
            PatchProxy.accessDispatch(args, this, redirect, 4340450);
            return;
        }
        this.method = METHOD_POST;
        this.path = "";
        // The API URL is read from the HTTP config each time an instance is constructed.
        this.baseUrl = BanmaNetManager.getHttpConfig().getApiUrl();
        this.addQueryCommonParams = true;
        this.addBodyCommonParams = true;
        this.addSignature = true;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 281117)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 281117);
        }
        // BmFetchImpl logs this string at debug level, so headers and body appear in full in that
        // log.
        return "BmFetchApiRequest{method='" + this.method + "', path='" + this.path + "', baseUrl='" + this.baseUrl + "', headers=" + this.headers + ", urlParams=" + this.urlParams + ", body=" + this.body + ", addQueryCommonParams=" + this.addQueryCommonParams + ", addBodyCommonParams=" + this.addBodyCommonParams + ", addSignature=" + this.addSignature + '}';
    }
}
