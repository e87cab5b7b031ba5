/*
 * OkHttp interceptor that adds a "uuid" header to every request sent through the client it is
 * installed on.
 */
package com.meituan.banma.terminator.mmp.locate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class UuidInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String uuid;

    public UuidInterceptor(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 1323579)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 1323579);
        } else {
            this.uuid = str;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7509155)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, redirect, 7509155);
        }
        // addHeader appends to any "uuid" header the request already has; it does not replace it.
        return chain.proceed(chain.request().newBuilder().addHeader("uuid", this.uuid).build());
    }
}
