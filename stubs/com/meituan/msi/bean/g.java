// Stand-in for the MSI (unified container API) SDK: a call's answer channel (com.meituan.msi.bean.g) over
// its MsiContext.
package com.meituan.msi.bean;

import com.meituan.msi.api.ApiError;

public class g {
    private final MsiContext context;

    public g(MsiContext context) {
        this.context = context;
    }

    public void a(Object response) {
        context.onSuccess(response);
    }

    public void a(int code, String msg, ApiError error) {
        context.onError(code, msg, error);
    }
}
