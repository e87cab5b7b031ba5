/*
 * Adapts Retrofit's callback to two hooks, onSuccess and onError, for bodies read as
 * ResponseWrapper. Retrofit calls success or failure. success goes through handleResponse, which
 * unwraps the data when the wrapper's code is 0 and otherwise turns the wrapper's message into an
 * ApiException2. Transport failures become an ApiException2 built from the RetrofitError.
 */
package com.meituan.banma.monitor.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class BaseApiCallback<T> implements Callback<ResponseWrapper<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onError(ApiException2 apiException2);

    public abstract void onSuccess(T t);

    @Override
    public void success(ResponseWrapper<T> o, Response response) {
        // Callback's type argument tells retrofit to read the body as a ResponseWrapper.
        handleResponse(o, response);
    }

    /**
     * Overridable step between success and the two hooks.
     */
    public void handleResponse(ResponseWrapper<T> responseWrapper, Response response) {
        Object[] objArr = {responseWrapper, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 9536599)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 9536599);
        } else if (responseWrapper != null) {
            // Any nonzero code, positive or negative, counts as failure and forwards the server's
            // own message.
            if (responseWrapper.getCode() != 0) {
                onError(new ApiException2(responseWrapper.getMsg()));
            } else {
                onSuccess(responseWrapper.getData());
            }
        } else {
            // A null wrapper gets a fixed Chinese unknown-error text instead of a server message.
            onError(new ApiException2("未知错误"));
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Object[] objArr = {error};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, 2470515)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, 2470515);
        } else {
            onError(new ApiException2(error));
        }
    }
}
