/*
 * Request payload for bmOpenRouter: MSI fills the two public fields, and toString renders both of
 * them for the log line written on each call.
 */
package com.meituan.banma.terminator.msi.open;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class BmOpenApiRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * routeProtocol answers with error 400 if this is null or empty.
     */
    @MsiParamChecker(required = true)
    public String protocol;

    public boolean needResult;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1507529)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1507529);
        }
        return "BmOpenApiRequest{protocol='" + this.protocol + '\'' + ", needResult=" + this.needResult + '}';
    }
}
